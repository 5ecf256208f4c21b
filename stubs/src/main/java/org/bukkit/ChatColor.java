package org.bukkit;

/**
 * Stand-in for the Bukkit server API: the colours NxLinks names, and the translation of '&'
 * style codes into the section-sign codes that chat shows.
 */
public enum ChatColor {
    AQUA('b'), YELLOW('e'), GRAY('7');

    private static final String CODES = "0123456789abcdefklmnor";
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    /**
     * Each altColorChar followed by a colour or format code, in either case, becomes the section
     * sign and the code in lower case. All other text is left alone.
     */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i + 1 < chars.length; i++) {
            char next = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altColorChar && CODES.indexOf(next) >= 0) {
                chars[i] = '\u00a7';
                chars[++i] = next;
            }
        }
        return new String(chars);
    }
}
