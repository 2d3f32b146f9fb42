/*
 * Colour and text-formatting helpers, brought into a class by implementing the interface, as Main
 * does. The nested Colors interface holds RGB chat colour codes built with BungeeCord's
 * ChatColor.of, a few formatting codes, and default methods for HSB colours and per-character
 * gradients. The color constant is an empty implementation of Colors, so those default methods can
 * be called without implementing the interface. The remaining methods translate '&'-style codes,
 * pick a fallback for a null value and join several colour codes into one string.
 */
package net.talretia.manhunt;

import java.awt.Color;

import net.md_5.bungee.api.ChatColor;

public interface Util {

    /**
     * Fields of an interface are implicitly public static final, so each code string is built
     * once, when the interface is initialised.
     */
    interface Colors {
        /**
         * Appending "" turns the ChatColor into its code string.
         */
        String black                = ChatColor.of(new Color(0,0,0)) + "";

        String darkestgray          = ChatColor.of(new Color(45,45,45)) + "";
        String darkgray             = ChatColor.of(new Color(67,67,67)) + "";
        String lowgray              = ChatColor.of(new Color(89,89,89)) + "";
        String gray                 = ChatColor.of(new Color(110,110,110)) + "";
        String highgray             = ChatColor.of(new Color(147,147,147)) + "";
        String lightgray            = ChatColor.of(new Color(164,164,164)) + "";
        String brightgray           = ChatColor.of(new Color(208,208,208)) + "";

        String white                = ChatColor.of(new Color(255,255,255)) + "";

        String darkestred           = ChatColor.of(new Color(75,0,3)) + "";
        String maroon               = ChatColor.of(new Color(118,0,3)) + "";
        String darkred              = ChatColor.of(new Color(156,0,4)) + "";
        String red                  = ChatColor.of(new Color(206,0,0)) + "";
        String brightred            = ChatColor.of(new Color(236,3,0)) + "";
        String softred              = ChatColor.of(new Color(236,53,51)) + "";
        String darkcherry           = ChatColor.of(new Color(236,82,81)) + "";
        String cherry               = ChatColor.of(new Color(255,128,130)) + "";
        String coral                = ChatColor.of(new Color(255,131,122)) + "";
        String cherrybl             = ChatColor.of(new Color(255,162,166)) + "";
        String brightrose           = ChatColor.of(new Color(255,200,203)) + "";

        String darkorange           = ChatColor.of(new Color(214,77,0)) + "";
        String orange               = ChatColor.of(new Color(255,87,0)) + "";
        String loworange            = ChatColor.of(new Color(255,121,64)) + "";
        String highorange           = ChatColor.of(new Color(255,142,104)) + "";
        String peach                = ChatColor.of(new Color(255,161,123)) + "";
        String highpeach            = ChatColor.of(new Color(255,179,157)) + "";
        String lightpeach           = ChatColor.of(new Color(255,194,187)) + "";

        String darkyellow           = ChatColor.of(new Color(164,140,0)) + "";
        String lowyellow            = ChatColor.of(new Color(221,193,0)) + "";
        String gold                 = ChatColor.of(new Color(255,197,0)) + "";
        String yellow               = ChatColor.of(new Color(255,217,0)) + "";
        String highyellow           = ChatColor.of(new Color(255,225,85)) + "";
        String lightyellow          = ChatColor.of(new Color(255,233,138)) + "";
        String brightyellow         = ChatColor.of(new Color(255,240,191)) + "";

        String darkestgreen         = ChatColor.of(new Color(23,80,0)) + "";
        String darkgreen            = ChatColor.of(new Color(31,112,0)) + "";
        String lowgreen             = ChatColor.of(new Color(37,139,0)) + "";
        String green                = ChatColor.of(new Color(40,162,0)) + "";
        String highgreen            = ChatColor.of(new Color(43,209,0)) + "";
        String lime                 = ChatColor.of(new Color(57,255,0)) + "";
        String highlime             = ChatColor.of(new Color(100,255,50)) + "";
        String highestlime          = ChatColor.of(new Color(100,255,50)) + "";
        String brightlime           = ChatColor.of(new Color(157,255,128)) + "";
        String lightlime            = ChatColor.of(new Color(196,255,179)) + "";

        String darkestcyan          = ChatColor.of(new Color(0,70,67)) + "";
        String darkcyan             = ChatColor.of(new Color(0,99,96)) + "";
        String lowcyan              = ChatColor.of(new Color(0,135,131)) + "";
        String lowmidcyan           = ChatColor.of(new Color(0,165,161)) + "";
        String cyan                 = ChatColor.of(new Color(0,204,200)) + "";
        String aqua                 = ChatColor.of(new Color(0,247,243)) + "";
        String brightaqua           = ChatColor.of(new Color(77,255,249)) + "";
        String lightaqua            = ChatColor.of(new Color(128,255,251)) + "";
        String sky                  = ChatColor.of(new Color(179,255,251)) + "";

        /**
         * The legacy formatting codes come from the same BungeeCord ChatColor.
         */
        String bold                 = ChatColor.BOLD + "";
        String cursive              = ChatColor.ITALIC + "";
        String reset                = ChatColor.RESET + "";
        String underline            = ChatColor.UNDERLINE + "";
        String strikethrough        = ChatColor.STRIKETHROUGH + "";

        default String of(Color color) {
            return ChatColor.of(color) + "";
        }

        /**
         * Uses Color.getHSBColor with each component in the 0 to 1 range; the hue wraps, so only
         * its fractional part matters.
         */
        default Color fromHSB(float h, float s, float b) {
            return Color.getHSBColor(h, s, b);
        }

        /**
         * Puts a colour code in front of each character. The first character gets the given h, s
         * and b, and each shift is added after every character. For example, "ab" with h=0, s=b=1
         * and hShift=0.5 colours 'a' red and 'b' cyan (hue 0.5). Empty text returns an empty
         * string.
         */
        default String shift(String text, float h, float s, float b,
                             float hShift, float sShift, float bShift)
        {
            StringBuilder result = new StringBuilder();
            for (char c : text.toCharArray()) {
                result.append(of(fromHSB(h, s, b))).append(c);
                h += hShift;
                s += sShift;
                b += bShift;
            }

            return result.toString();
        }
    }

    /**
     * An empty anonymous implementation, because default methods need an instance to be called on.
     * Like other interface fields it is static and final.
     */
    Colors color = new Colors() { };

    /**
     * Passes the string to BungeeCord's ChatColor.of, which accepts a named colour or a hex form
     * such as "#FF0000".
     */
    default String of(String color) {
        return ChatColor.of(color) + "";
    }

    /**
     * Uses Bukkit's translator with '&' fixed, so "&cHi" becomes red "Hi". format below lets the
     * caller choose the marker character.
     */
    default String formatSimple(String string) {
        return org.bukkit.ChatColor.translateAlternateColorCodes('&', string);
    }

    /**
     * Returns req when it is non-null, otherwise alternative. The result is typed Object, so
     * callers must cast it.
     */
    default Object nonNullElse(Object req, Object alternative) {
        if (req != null) {
            return req;
        }

        return alternative;
    }

    /**
     * Turns codes marked with the given character into colour codes.
     */
    default String format(String text, char c) {
        return ChatColor.translateAlternateColorCodes(c, text);
    }

    /**
     * Joins the codes in the order given, and an empty argument list gives an empty string. The
     * overload below does the same for Bukkit's ChatColor.
     */
    static String combine(ChatColor... colors) {
        StringBuilder builder = new StringBuilder();

        for (ChatColor color : colors) {
            builder.append(color);
        }

        return builder.toString();
    }

    static String combine(org.bukkit.ChatColor... colors) {
        StringBuilder builder = new StringBuilder();

        for (org.bukkit.ChatColor color : colors) {
            builder.append(color);
        }

        return builder.toString();
    }
}
