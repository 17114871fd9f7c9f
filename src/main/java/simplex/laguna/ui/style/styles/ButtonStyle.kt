/*
 * Builds the app's button style rules once, as singletons. The nested Base object defines
 * color-only variants for each tone: filled, bordered and text-only. ButtonStyle's init then wraps
 * them with createStateStyleList or createToggledStateStyleList, which add the medium size and
 * entries for the enabled, disabled and selected states. Base is initialized on its first
 * reference, which happens inside ButtonStyle's init, so every Base rule is set before it is
 * wrapped. Size rules, link rules and alias getters sit beside the wrapped rules, and both wrapper
 * functions read sizeMedium inside their styleOf blocks.
 */
package simplex.laguna.ui.style.styles

import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.getFraction
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

/**
 * Every rule is built when the JVM first initializes this object; properties with a private setter
 * are assigned nowhere but in the init block below.
 */
object ButtonStyle {
    lateinit var linkNormal: StyleRule
        private set
    lateinit var linkHighlighted: StyleRule
        private set
    /**
     * defaultButton, defaultStateButton, primaryButton and primaryStateButton keep public setters,
     * so a caller can replace them after init.
     */
    lateinit var defaultButton: StyleRule
    lateinit var defaultStateButton: StyleRule
    lateinit var primaryButton: StyleRule
    lateinit var primaryStateButton: StyleRule
    lateinit var primaryTextButton: StyleRule
        private set
    lateinit var dangerButton: StyleRule
        private set
    lateinit var dangerTextButton: StyleRule
        private set
    lateinit var numberPickerButton: StyleRule
        private set
    lateinit var sizeSmall: StyleRule
        private set
    lateinit var sizeMedium: StyleRule
        private set
    /** The medium button size and the default button colors, under the names callers combine them by. */
    val base: StyleRule get() = sizeMedium
    /**
     * As getters, standard and defaultStyle read defaultButton on every access, so they return a
     * replacement a caller assigned rather than the rule built in init.
     */
    val standard: StyleRule get() = defaultButton
    val defaultStyle: StyleRule get() = defaultButton
    /**
     * baseButton and defaultTextStyle return sizeMedium, which sets only height, font size and
     * corner radius and no colors.
     */
    val baseButton: StyleRule get() = sizeMedium
    val defaultTextStyle: StyleRule get() = sizeMedium
    /** A button with no fill or border: the primary text-button colors. */
    val flat: StyleRule get() = primaryTextButton
    /** This object, for callers that reach the rules through an instance. */
    val instance: ButtonStyle get() = this
    /** The number picker's icon buttons. */
    val iconStyle: StyleRule get() = numberPickerButton
    val buttonNumberPicker: StyleRule get() = numberPickerButton
    /**
     * Nothing in this object assigns placeholder, so a caller must set it before any read; reading
     * an unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var placeholder: StyleRule

    /**
     * Per tone: Normal fills with the tone color and uses its _invert attribute for the text.
     * Bordered keeps the lg_color_background fill, uses tone-colored text and adds a border of
     * lg_border_width_normal in the tone color. Transparent sets only the text color. None of
     * these set a size, so they are combined with one, as the wrappers do with sizeMedium.
     */
    object Base {
        lateinit var defaultNormal: StyleRule
            private set
        lateinit var primaryNormal: StyleRule
            private set
        lateinit var primaryBordered: StyleRule
            private set
        lateinit var primaryTransparent: StyleRule
            private set
        lateinit var secondaryNormal: StyleRule
            private set
        lateinit var secondaryBordered: StyleRule
            private set
        lateinit var secondaryTransparent: StyleRule
            private set
        lateinit var warningNormal: StyleRule
            private set
        lateinit var warningBordered: StyleRule
            private set
        lateinit var warningTransparent: StyleRule
            private set
        lateinit var dangerNormal: StyleRule
            private set
        lateinit var dangerBordered: StyleRule
            private set
        lateinit var dangerTransparent: StyleRule
            private set

        /**
         * The lateinit declarations above have no initializers, so this block alone assigns
         * them.
         */
        init {
            ObjectRegistry.register(this)

            // The default tone's filled colors, wrapped later into both defaultButton and
            // defaultStateButton.
            defaultNormal = styleOf {
                setBackgroundColorAttr(R.attr.lg_color_button_default)
                setColorAttr(R.attr.lg_color_button_default_invert)
            }

            styleOf {
                setBackgroundColorAttr(R.attr.lg_color_background)
                setColorAttr(R.attr.lg_color_primary)
                setBorder(
                    BorderStyle(
                        DimensionUtils.getDimension(it, R.dimen.lg_border_width_normal),
                        color = R.attr.lg_color_primary
                    )
                )
            }

            primaryNormal = styleOf {
                setBackgroundColorAttr(R.attr.lg_color_primary)
                setColorAttr(R.attr.lg_color_primary_invert)
            }

            // The border width is resolved through DimensionUtils.getDimension with the block's
            // argument, while the border color is passed as the attribute id itself.
            primaryBordered = styleOf {
                setBackgroundColorAttr(R.attr.lg_color_background)
                setColorAttr(R.attr.lg_color_primary)
                setBorder(
                    BorderStyle(
                        DimensionUtils.getDimension(it, R.dimen.lg_border_width_normal),
                        color = R.attr.lg_color_primary
                    )
                )
            }

            // This rule sets no background color; only the text takes the primary color.
            primaryTransparent = styleOf {
                setColorAttr(R.attr.lg_color_primary)
            }

            secondaryNormal = styleOf {
                setBackgroundColorAttr(R.attr.lg_color_secondary)
                setColorAttr(R.attr.lg_color_secondary_invert)
            }

            secondaryBordered = styleOf {
                setBackgroundColorAttr(R.attr.lg_color_background)
                setColorAttr(R.attr.lg_color_secondary)
                setBorder(
                    BorderStyle(
                        DimensionUtils.getDimension(it, R.dimen.lg_border_width_normal),
                        color = R.attr.lg_color_secondary
                    )
                )
            }

            secondaryTransparent = styleOf {
                setColorAttr(R.attr.lg_color_secondary)
            }

            styleOf {
                setBackgroundColorAttr(R.attr.lg_color_success)
                setColorAttr(R.attr.lg_color_success_invert)
            }

            styleOf {
                setBackgroundColorAttr(R.attr.lg_color_background)
                setColorAttr(R.attr.lg_color_success)
                setBorder(
                    BorderStyle(
                        DimensionUtils.getDimension(it, R.dimen.lg_border_width_normal),
                        color = R.attr.lg_color_success
                    )
                )
            }

            styleOf {
                setColorAttr(R.attr.lg_color_success)
            }

            warningNormal = styleOf {
                setBackgroundColorAttr(R.attr.lg_color_warning)
                setColorAttr(R.attr.lg_color_warning_invert)
            }

            warningBordered = styleOf {
                setBackgroundColorAttr(R.attr.lg_color_background)
                setColorAttr(R.attr.lg_color_warning)
                setBorder(
                    BorderStyle(
                        DimensionUtils.getDimension(it, R.dimen.lg_border_width_normal),
                        color = R.attr.lg_color_warning
                    )
                )
            }

            warningTransparent = styleOf {
                setColorAttr(R.attr.lg_color_warning)
            }

            dangerNormal = styleOf {
                setBackgroundColorAttr(R.attr.lg_color_danger)
                setColorAttr(R.attr.lg_color_danger_invert)
            }

            dangerBordered = styleOf {
                setBackgroundColorAttr(R.attr.lg_color_background)
                setColorAttr(R.attr.lg_color_danger)
                setBorder(
                    BorderStyle(
                        DimensionUtils.getDimension(it, R.dimen.lg_border_width_normal),
                        color = R.attr.lg_color_danger
                    )
                )
            }

            dangerTransparent = styleOf {
                setColorAttr(R.attr.lg_color_danger)
            }
        }

    }

    init {
        ObjectRegistry.register(this)

        // This first read of Base.defaultNormal triggers Base's own init, so all of Base's rules
        // exist before any is wrapped.
        defaultButton = createStateStyleList(Base.defaultNormal)

        primaryButton = createStateStyleList(Base.primaryNormal)
        createStateStyleList(Base.primaryNormal)
        createStateStyleList(Base.primaryBordered)
        // Wrapping the transparent rule gives medium size and ripple with no fill, and a disabled
        // button only dims its text through alpha.
        primaryTextButton = createStateStyleList(Base.primaryTransparent)
        createToggledStateStyleList(
            Base.primaryNormal,
            Base.primaryBordered
        )

        createStateStyleList(Base.secondaryNormal)
        createStateStyleList(Base.secondaryNormal)
        createStateStyleList(Base.secondaryBordered)
        createStateStyleList(Base.secondaryTransparent)
        createToggledStateStyleList(
            Base.secondaryNormal,
            Base.secondaryBordered
        )

        createStateStyleList(Base.warningNormal)
        createStateStyleList(Base.warningNormal)
        createStateStyleList(Base.warningBordered)
        createStateStyleList(Base.warningTransparent)
        createToggledStateStyleList(
            Base.warningNormal,
            Base.warningBordered
        )

        // dangerButton wraps the filled danger colors, and dangerTextButton below wraps the
        // text-only ones, both with disabled alpha on.
        dangerButton = createStateStyleList(Base.dangerNormal)
        createStateStyleList(Base.dangerNormal)
        createStateStyleList(Base.dangerBordered)
        createToggledStateStyleList(
            Base.dangerNormal,
            Base.dangerBordered
        )
        dangerTextButton = createStateStyleList(Base.dangerTransparent)

        // These use the same base rules as defaultButton and primaryButton but come from separate
        // wrapper calls, so replacing one through its public setter leaves the other unchanged.
        defaultStateButton = createStateStyleList(Base.defaultNormal)
        primaryStateButton = createStateStyleList(Base.primaryNormal)

        // The picker buttons use the plain background with primary text color, and still get
        // medium size, ripple and the dimmed disabled state from the wrapper.
        numberPickerButton = createStateStyleList (styleOf {
            setBackgroundColorAttr(R.attr.lg_color_background)
            setColorAttr(R.attr.lg_color_primary_text)
        })

        // Link rules are not wrapped: they get no size rule, ripple or disabled entry, and their
        // margin and padding come from lg_view_margin and lg_view_padding on all sides.
        linkNormal = styleOf {
            setColorAttr(R.attr.lg_color_primary_text)
            setMarginAll(DimensionUtils.getDimension(it, R.dimen.lg_view_margin))
            setPaddingAll(DimensionUtils.getDimension(it, R.dimen.lg_view_padding))
        }

        // Same spacing as linkNormal; only the text color attribute differs.
        linkHighlighted = styleOf {
            setColorAttr(R.attr.lg_color_warning_text)
            setMarginAll(DimensionUtils.getDimension(it, R.dimen.lg_view_margin))
            setPaddingAll(DimensionUtils.getDimension(it, R.dimen.lg_view_padding))
        }

        // Size rules carry no colors; the corner radius is converted with toFloat(), while height
        // and font size take the getDimension result as it is.
        sizeSmall = styleOf {
            setHeight(DimensionUtils.getDimension(it, R.dimen.lg_button_height_small))
            setFontSize(DimensionUtils.getDimension(it, R.dimen.lg_button_text_size_small))
            setCornerRadius(DimensionUtils.getDimension(it, R.dimen.lg_button_corner_radius_small).toFloat())
        }

        // The wrapper calls above run before this assignment, yet both wrappers read sizeMedium
        // inside their styleOf blocks. A block run at once would hit an unassigned lateinit and
        // throw, so this order holds only while styleOf calls its block later.
        sizeMedium = styleOf {
            setHeight(DimensionUtils.getDimension(it, R.dimen.lg_button_height_medium))
            setFontSize(DimensionUtils.getDimension(it, R.dimen.lg_button_text_size_medium))
            setCornerRadius(DimensionUtils.getDimension(it, R.dimen.lg_button_corner_radius_medium).toFloat())
        }

        styleOf {
            setHeight(DimensionUtils.getDimension(it, R.dimen.lg_button_height_large))
            setFontSize(DimensionUtils.getDimension(it, R.dimen.lg_button_text_size_large))
            setCornerRadius(DimensionUtils.getDimension(it, R.dimen.lg_button_corner_radius_large).toFloat())
        }
    }

    /**
     * Wraps a color rule into a full button. It applies sizeMedium, turns on ripple, then adds a
     * disabled and an enabled entry. For example, createStateStyleList(Base.dangerNormal) gives an
     * enabled button danger colors at medium size, and a disabled one the same colors at
     * lg_color_alpha_normal alpha.
     */
    fun createStateStyleList(style: StyleRule, disabledAlphaOn: Boolean = true): StyleRule {
        return styleOf {
            applyRule(sizeMedium, it)
            setRippleEffectEnable(true)

            setStateStyleList(StateStyleList().apply {
                // The negated attribute makes this entry match when state_enabled is absent,
                // following the Android state-list convention.
                add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                    applyRule(style, it)
                    // With disabledAlphaOn = false, a disabled button looks the same as an enabled
                    // one, since both entries then carry only the passed colors.
                    if (disabledAlphaOn) {
                        setAlpha(getFraction(it, R.fraction.lg_color_alpha_normal))
                    }
                })
                // The enabled entry is the passed rule itself, with no added alpha.
                add(intArrayOf(android.R.attr.state_enabled), style)
            })
        }
    }

    /**
     * Chooses between two color rules by selection: on for a selected view and off otherwise.
     * Unlike createStateStyleList, it sets no ripple and always dims disabled views with
     * lg_color_alpha_normal.
     */
    fun createToggledStateStyleList(on: StyleRule, off: StyleRule): StyleRule {
        return styleOf {
            applyRule(sizeMedium, it)

            setStateStyleList(StateStyleList().apply {
                // Order settles overlaps. A disabled, selected view matches both disabled entries,
                // and this one comes first, so it shows on at reduced alpha. An enabled, selected
                // view matches both of the last two entries, and state_selected comes first, so it
                // gets on rather than off.
                add(
                    intArrayOf(
                        -android.R.attr.state_enabled,
                        android.R.attr.state_selected
                    ), styleOf {
                        applyRule(on, it)
                        setAlpha(getFraction(it, R.fraction.lg_color_alpha_normal))
                    })
                add(
                    intArrayOf(
                        -android.R.attr.state_enabled
                    ), styleOf {
                        applyRule(off, it)
                        setAlpha(getFraction(it, R.fraction.lg_color_alpha_normal))
                    })
                // An enabled view that is not selected fails this entry and falls through to the
                // state_enabled entry, which gives it off.
                add(intArrayOf(android.R.attr.state_selected), on)
                add(intArrayOf(android.R.attr.state_enabled), off)
            })
        }
    }









}
