/*
 * Supplies an icon font to the Iconics library: the outer class answers the library's questions
 * about the font, and the nested Icon enum lists each glyph with its character. The character map
 * and the loaded Typeface are cached in the outer companion object, so every instance shares them
 * and they are built only on first use. An Icon reaches its font through getTypeface, which lazily
 * creates one VaraderoFontIcons and keeps it in the enum's companion. Both companions register
 * themselves with ObjectRegistry when first initialized.
 */
package jp.ne.alravel.varadero.view.style

import android.content.Context
import android.graphics.Typeface
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.ITypeface
import java.util.LinkedList
import simplex.laguna.core.utils.ObjectRegistry

class VaraderoFontIcons : ITypeface {
    override fun getAuthor(): String {
        return "Simplex Inc."
    }

    override fun getCharacters(): HashMap<String, Char> {
        // The map lives in the companion, so it is filled on the first call from any instance and
        // later calls return that same map.
        if (characterMap == null) {
            // Generate it once
            characterMap = HashMap()
            // Keys are the enum constant names, so each one already carries the "VR_" mapping
            // prefix, e.g. "VR_ADD".
            Icon.values().forEach { characterMap!![it.name] = it.character }
        }
        return characterMap!!
    }

    override fun getDescription(): String {
        return ""
    }

    override fun getFontName(): String {
        return "VaraderoFontIcons"
    }

    /**
     * Enum valueOf throws IllegalArgumentException for any key that is not an exact constant name;
     * there is no fallback icon.
     */
    override fun getIcon(key: String): IIcon {
        return Icon.valueOf(key)
    }

    override fun getIconCount(): Int {
        // Equals the number of Icon constants, since each constant name is a distinct key.
        return getCharacters().size
    }

    override fun getIcons(): Collection<String> {
        // A new list is built on every call, in the enum's declaration order.
        val icons = LinkedList<String>()
        Icon.values().forEach { icons.add(it.name) }

        return icons
    }

    override fun getLicense(): String {
        return ""
    }

    override fun getLicenseUrl(): String {
        return ""
    }

    override fun getMappingPrefix(): String {
        // Every Icon constant name begins with this prefix.
        return "VR_"
    }

    override fun getTypeface(context: Context): Typeface? {
        // The font is cached only after a successful load; on failure nothing is stored, so each
        // later call tries again and returns null until one load succeeds.
        if (typeface == null) {
            try {
                // The same asset path that resourceName() returns.
                typeface = Typeface.createFromAsset(context.assets, "fonts/" + fontFile)
            } catch (e: Exception) {
                return null
            }
        }
        return typeface
    }

    override fun getUrl(): String {
        return ""
    }

    override fun getVersion(): String {
        return "1.0.0.0"
    }

    /**
     * Each constant pairs the name used as its lookup key with the glyph's character in the font
     * file.
     */
    enum class Icon(internal var character: Char) : IIcon {
        VR_CHANGE_FONT_SIZE        ('\ue900'),
        VR_IMPORT_EXPORT           ('\ue901'),
        VR_CHECK_BOX_RECT_ON       ('\ue902'),
        VR_CHECK_BOX_RECT_OFF      ('\ue903'),
        VR_CHECK_BOX_CIRCLE_ON     ('\ue904'),
        VR_CHECK_BOX_CIRCLE_ANY_ON ('\ue905'),
        VR_CHECK_BOX_CIRCLE_OFF    ('\ue906'),
        VR_VISIBLE                 ('\ue907'),
        VR_INVISIBLE               ('\ue908'),
        VR_FAVORITE_ADD_ALL        ('\ue909'),
        VR_CONFIG                  ('\ue90a'),
        VR_SAVE_CONDITION          ('\ue90b'),
        VR_FILTER                  ('\ue90c'),
        VR_SORT                    ('\ue90d'),
        VR_FAVORITE_LIST_SIMPLE    ('\ue90e'),
        VR_FAVORITE_LIST_DETAIL    ('\ue90f'),
        VR_FAVORITE_LIST_HEAT_MAP  ('\ue910'),
        VR_FAVORITE_LIST_CHART     ('\ue911'),
        VR_ADD                     ('\ue912'),
        VR_FAVORITE                ('\ue913'),
        VR_UP                      ('\ue914'),
        VR_DOWN                    ('\ue915'),
        VR_EDIT                    ('\ue916'),
        VR_HANDLE                  ('\ue917'),
        VR_DELETE                  ('\ue918'),
        VR_COPY                    ('\ue919'),
        VR_MOVE                    ('\ue91a'),
        VR_NEXT                    ('\ue91b'),
        VR_BENEFIT                 ('\ue91c'),
        VR_THEME                   ('\ue91d'),
        VR_INDUSTRY                ('\ue91e'),
        VR_SEARCH_CONDITION        ('\ue91f'),
        VR_SELLABLE                ('\ue920'),
        VR_RENTABLE                ('\ue921'),
        VR_SEARCH                  ('\ue922'),
        VR_CONFIG_SMALL            ('\ue923'),
        VR_CONFIG_DRAW_LINE        ('\ue924'),
        VR_CONFIG_DRAW_LINE_DELETE ('\ue925'),
        VR_CONFIG_DRAW_LINE_DELETE_ALL ('\ue926'),
        VR_ALERT_ADD('\ue927'),
        VR_FAVORITE_ADD('\ue928'),
        VR_PDF('\ue929'),
        VR_SHORTABLE('\ue92a'),
        VR_PLUS('\ue92b'),
        VR_MINUS('\ue92c'),
        VR_RESTRICTED('\ue92d'),
        VR_DROP_DOWN_OPEN('\ue92e'),
        VR_DROP_DOWN_CLOSE('\ue92f'),
        VR_RESET('\ue930'),
        VR_OPEN_EXTERNAL('\ue931'),
        VR_HELP('\ue932'),
        VR_NOTIFICATION('\ue933'),
        VR_DEPOSITE_WITHDRAWAL('\ue934'),
        VR_ALERT('\ue935'),
        VR_LOCKED('\ue936'),
        VR_MY_PAGE_TAB('\ue937'),
        VR_MARKET_TAB('\ue938'),
        VR_FAVORITE_TAB('\ue939'),
        VR_SEARCH_TAB('\ue93a'),
        VR_TRADE_TAB('\ue93b'),
        VR_MENU_TAB('\ue93c'),
        VR_HIGH_PRIORITY('\ue93d'),
        VR_IMPORT('\ue93e'),
        VR_EXPORT('\ue93f'),
        VR_LOCAL_DATA('\ue940'),
        VR_REPLY('\ue941'),
        VR_COMPLETE('\ue942'),
        VR_SHORTCUT('\ue943'),
        VR_LOGOUT('\ue944'),
        VR_STOCK_DETAIL('\ue945'),
        VR_CONTRACT_DETAIL('\ue946'),
        VR_ORDER('\ue947'),
        VR_SELECTED('\ue948'),
        VR_SUMMARY_CONFIG('\ue949'),
        VR_LIMIT_PRICE('\ue94a'),
        VR_MARKET_PRICE('\ue94b'),
        VR_BACK_SPACE('\ue94c'),
        VR_CLOSE('\ue94d')
        ;

        companion object {
            /**
             * Shared by all constants; getTypeface fills it on first use.
             */
            var typeface: ITypeface? = null
            init {
                // Runs once, when this enum's companion is first initialized.
                ObjectRegistry.register(this)
            }
        }

        override fun getCharacter(): Char {
            return character
        }

        override fun getFormattedName(): String {
            // Wraps the name in braces, e.g. VR_ADD gives "{VR_ADD}".
            return "{$name}"
        }

        override fun getName(): String {
            return name
        }

        override fun getTypeface(): ITypeface {
            // Every constant shares this one lazily created VaraderoFontIcons instance instead of
            // making its own.
            if (Companion.typeface == null) {
                Companion.typeface = VaraderoFontIcons()
            }
            return Companion.typeface!!
        }
    }

    companion object {
        /**
         * Both caches are static, so they outlive any single VaraderoFontIcons instance and are
         * shared by all of them.
         */
        private var typeface: Typeface? = null
        private var characterMap: HashMap<String, Char>? = null

        init {
            ObjectRegistry.register(this)
        }

        /**
         * File name under the assets "fonts/" folder, used by both getTypeface and resourceName.
         */
        private val fontFile = "varadero.ttf"

        /** The icon font's asset path. */
        fun resourceName(): String = "fonts/$fontFile"
    }
}
