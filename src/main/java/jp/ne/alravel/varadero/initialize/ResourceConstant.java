/*
 * Keeps resource settings in a singleton: a UTF-8 charset, a pattern for SQL file names, and an
 * enum that pairs each resource file name with the charset its content uses. Only ALL and URL use
 * UTF-8; the other four files use the charset that NetworkConstants.getSHIFT_JIS returns.
 */
package jp.ne.alravel.varadero.initialize;

import java.nio.charset.Charset;

import jp.ne.alravel.varadero.constant.NetworkConstants;
import kotlin.text.Regex;
import org.jetbrains.annotations.NotNull;

/**
 * リソース関連の定数を宣言します。
 */
public final class ResourceConstant {

    /**
     * シングルトンインスタンスです。
     */
    @NotNull
    public static final ResourceConstant INSTANCE = new ResourceConstant();

    /**
     * The pattern is digits, any count including none, followed by ".sql", so "001.sql" fits and
     * so does ".sql" alone.
     */
    @NotNull
    private static final Regex sqlFileRegex = new Regex("[0-9]*\\.sql");

    @NotNull
    private static final Charset charset = kotlin.text.Charsets.UTF_8;

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private ResourceConstant() {
        // NOP
    }

    @NotNull
    public final Charset getCharset() {
        return charset;
    }

    @NotNull
    public final Regex getSqlFileRegex() {
        return sqlFileRegex;
    }

    /**
     * Each constant fixes a file name and the charset for that file; the constructor sets both
     * once and they never change after that.
     */
    public enum ResourceType {

        ALL("all.zip", kotlin.text.Charsets.UTF_8),

        FOREIGN_EXCHANGE("fx_master.txt", NetworkConstants.INSTANCE.getSHIFT_JIS(kotlin.text.Charsets.INSTANCE)),

        SMALL_TICK("smalltick.tbl", NetworkConstants.INSTANCE.getSHIFT_JIS(kotlin.text.Charsets.INSTANCE)),

        PRICE_LEVEL("pricelevel.tbl", NetworkConstants.INSTANCE.getSHIFT_JIS(kotlin.text.Charsets.INSTANCE)),

        STOCK("stock.csv", NetworkConstants.INSTANCE.getSHIFT_JIS(kotlin.text.Charsets.INSTANCE)),

        URL("url.json", kotlin.text.Charsets.UTF_8);

        @NotNull
        private final String fileName;

        @NotNull
        private final Charset encoding;

        ResourceType(@NotNull final String fileName, @NotNull final Charset encoding) {
            this.fileName = fileName;
            this.encoding = encoding;
        }

        @NotNull
        public final Charset getEncoding() {
            return this.encoding;
        }

        @NotNull
        public final String getFileName() {
            return this.fileName;
        }
    }
}
