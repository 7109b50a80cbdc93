/*
 * Holds named colors as int constants packed as 0xAARRGGBB, one per field, so callers can pass a
 * color by name wherever a packed ARGB int is expected. Each constant is a compile-time static
 * final int, so uses are inlined into the calling code and nothing is looked up at run time. The
 * class has no state and cannot be instantiated; it serves only as a namespace for these values.
 * Every color except TRANSPARENT has alpha 0xff, meaning fully opaque.
 */
package org.ralnolin.utils;

public final class UEHtmlColor {
    /**
     * All four channels are zero, so alpha is 0 and the color is fully transparent; the RGB part
     * is black but has no visible effect once alpha is zero. This differs from BLACK, which is
     * 0xff000000.
     */
    public static final int TRANSPARENT = 0;
    /**
     * The bytes read from the top down as alpha, red, green, blue: 0xfff0f8ff splits into alpha
     * 0xff (255), red 0xf0 (240), green 0xf8 (248) and blue 0xff (255). Because the top bit is
     * set, the stored int is negative, so code that compares or prints these values should treat
     * them as unsigned bit patterns.
     */
    public static final int ALIECEBLUE = 0xfff0f8ff;
    public static final int ANTIQUEWHITE = 0xfffaebd7;
    /**
     * Shares its value 0xff00ffff with CYAN, so the two names are interchangeable, and a switch
     * over these constants cannot list both as separate cases.
     */
    public static final int AQUA = 0xff00ffff;
    public static final int AQUAMARINE = 0xff7fffd4;
    public static final int AZURE = 0xfff0ffff;
    public static final int BEIGE = 0xfff5f5dc;
    public static final int BISQUE = 0xffffe4c4;
    /**
     * Opaque black has alpha 0xff and every color channel at 0; as a signed int it is -16777216.
     */
    public static final int BLACK = 0xff000000;
    public static final int BLANCHEDALMOND = 0xffffebcd;
    public static final int BLUE = 0xff0000ff;
    public static final int BLUEVIOLET = 0xff8a2be2;
    public static final int BROWN = 0xffa52a2a;
    public static final int BURLYWOOD = 0xffdeb887;
    public static final int CADETBLUE = 0xff5f9ea0;
    public static final int CHARTREUSE = 0xff7fff00;
    public static final int CHOCOLATE = 0xffd2691e;
    public static final int CORAL = 0xffff7f50;
    public static final int CORNFLOWERBLUE = 0xff6495ed;
    public static final int CORNSILK = 0xfffff8dc;
    public static final int CRIMSON = 0xffdc143c;
    public static final int CYAN = 0xff00ffff;
    public static final int DARKBLUE = 0xff00008b;
    public static final int DARKCYAN = 0xff008b8b;
    public static final int DARKGOLDENROD = 0xffb8860b;
    public static final int DARKGRAY = 0xffa9a9a9;
    public static final int DARKGREEN = 0xff006400;
    public static final int DARKKHAKI = 0xffbdb76b;
    public static final int DARKMAGENTA = 0xff8b008b;
    public static final int DARKOLIVEGREEN = 0xff556b2f;
    public static final int DARKORANGE = 0xffff8c00;
    public static final int DARKORCHID = 0xff9932cc;
    public static final int DARKRED = 0xff8b0000;
    public static final int DARKSALMON = 0xffe9967a;
    public static final int DARKSEAGREEN = 0xff8fbc8f;
    public static final int DARKSLATEBLUE = 0xff483d8b;
    public static final int DARKSLATEGRAY = 0xff2f4f4f;
    public static final int DARKTURQUOISE = 0xff00ced1;
    public static final int DARKVIOLET = 0xff9400d3;
    public static final int DEEPPINK = 0xffff1493;
    public static final int DEEPSKYBLUE = 0xff00bfff;
    public static final int DIMGRAY = 0xff696969;
    public static final int DODGERBLUE = 0xff1e90ff;
    public static final int FIREBRICK = 0xffb22222;
    public static final int FLORALWHITE = 0xfffffaf0;
    public static final int FORESTGREEN = 0xff228b22;
    /**
     * Equal to MAGENTA (0xffff00ff), with red and blue at 255 and green at 0, so a comparison
     * against one of these also matches the other.
     */
    public static final int FUCHSIA = 0xffff00ff;
    public static final int GAINSBORO = 0xffdcdcdc;
    public static final int GHOSTWHITE = 0xfff8f8ff;
    public static final int GOLD = 0xffffd700;
    public static final int GOLDENROD = 0xffdaa520;
    public static final int GRAY = 0xff808080;
    public static final int GREEN = 0xff008000;
    public static final int GREENYELLOW = 0xffadff2f;
    public static final int HONEYDEW = 0xfff0fff0;
    public static final int HOTPINK = 0xffff69b4;
    public static final int INDIANRED = 0xffcd5c5c;
    public static final int INDIGO = 0xff4b0082;
    public static final int IVORY = 0xfffffff0;
    public static final int KHAKI = 0xfff0e68c;
    public static final int LAVENDER = 0xffe6e6fa;
    public static final int LAVENDERBLUSH = 0xfffff0f5;
    public static final int LAWNGREEN = 0xff7cfc00;
    public static final int LEMONCHIFFON = 0xfffffacd;
    public static final int LIGHTBLUE = 0xffadd8e6;
    public static final int LIGHTCORAL = 0xfff08080;
    public static final int LIGHTCYAN = 0xffe0ffff;
    public static final int LIGHTGOLDENRODYELLOW = 0xfffafad2;
    public static final int LIGHTGRAY = 0xffd3d3d3;
    public static final int LIGHTGREEN = 0xff90ee90;
    public static final int LIGHTPINK = 0xffffb6c1;
    public static final int LIGHTSALMON = 0xffffa07a;
    public static final int LIGHTSEAGREEN = 0xff20b2aa;
    public static final int LIGHTSKYBLUE = 0xff87cefa;
    public static final int LIGHTSLATEGRAY = 0xff778899;
    public static final int LIGHTSTEELBLUE = 0xffb0c4de;
    public static final int LIGHTYELLOW = 0xffffffe0;
    /**
     * Green sits at the full 255 here, whereas GREEN (0xff008000) has green at 0x80, which is 128.
     */
    public static final int LIME = 0xff00ff00;
    public static final int LIMEGREEN = 0xff32cd32;
    public static final int LINEN = 0xfffaf0e6;
    public static final int MAGENTA = 0xffff00ff;
    public static final int MAROON = 0xff800000;
    public static final int MEDIUMAQUAMARINE = 0xff66cdaa;
    public static final int MEDIUMBLUE = 0xff0000cd;
    public static final int MEDIUMORCHID = 0xffba55d3;
    public static final int MEDIUMPURPLE = 0xff9370db;
    public static final int MEDIUMSEAGREEN = 0xff3cb371;
    public static final int MEDIUMSLATEBLUE = 0xff7b68ee;
    public static final int MEDIUMSPRINGGREEN = 0xff00fa9a;
    public static final int MEDIUMTURQUOISE = 0xff48d1cc;
    public static final int MEDIUMVIOLETRED = 0xffc71585;
    public static final int MIDNIGHTBLUE = 0xff191970;
    public static final int MINTCREAM = 0xfff5fffa;
    public static final int MISTYROSE = 0xffffe4e1;
    public static final int MOCCASIN = 0xffffe4b5;
    public static final int NAVAJOWHITE = 0xffffdead;
    public static final int NAVY = 0xff000080;
    public static final int OLDLACE = 0xfffdf5e6;
    public static final int OLIVE = 0xff808000;
    public static final int OLIVEDRAB = 0xff6b8e23;
    public static final int ORANGE = 0xffffa500;
    public static final int ORANGERED = 0xffff4500;
    public static final int ORCHID = 0xffda70d6;
    public static final int PALEGOLDENROD = 0xffeee8aa;
    public static final int PALEGREEN = 0xff98fb98;
    public static final int PALETURQUOISE = 0xffafeeee;
    public static final int PALEVIOLETRED = 0xffdb7093;
    public static final int PAPAYAWHIP = 0xffffefd5;
    public static final int PEACHPUFF = 0xffffdab9;
    public static final int PERU = 0xffcd853f;
    public static final int PINK = 0xffffc0cb;
    public static final int PLUM = 0xffdda0dd;
    public static final int POWDERBLUE = 0xffb0e0e6;
    public static final int PURPLE = 0xff800080;
    /**
     * To extract the channels, (RED >> 16) & 0xff gives 255, (RED >> 8) & 0xff gives 0, RED & 0xff
     * gives 0, and RED >>> 24 gives 255 for alpha. A plain RED >> 24 would give -1 because of sign
     * extension.
     */
    public static final int RED = 0xffff0000;
    public static final int ROSYBROWN = 0xffbc8f8f;
    public static final int ROYALBLUE = 0xff4169e1;
    public static final int SADDLEBROWN = 0xff8b4513;
    public static final int SALMON = 0xfffa8072;
    public static final int SANDYBROWN = 0xfff4a460;
    public static final int SEAGREEN = 0xff2e8b57;
    public static final int SEASHELL = 0xfffff5ee;
    public static final int SIENNA = 0xffa0522d;
    public static final int SILVER = 0xffc0c0c0;
    public static final int SKYBLUE = 0xff87ceeb;
    public static final int SLATEBLUE = 0xff6a5acd;
    public static final int SLATEGRAY = 0xff708090;
    public static final int SNOW = 0xfffffafa;
    public static final int SPRINGGREEN = 0xff00ff7f;
    public static final int STEELBLUE = 0xff4682b4;
    public static final int TAN = 0xffd2b48c;
    public static final int TEAL = 0xff008080;
    public static final int THISTLE = 0xffd8bfd8;
    public static final int TOMATO = 0xffff6347;
    public static final int TURQUOISE = 0xff40e0d0;
    public static final int VIOLET = 0xffee82ee;
    public static final int WHEAT = 0xfff5deb3;
    /**
     * All 32 bits are set, so the int value is -1, and a check such as color == -1 matches WHITE.
     */
    public static final int WHITE = 0xffffffff;
    public static final int WHITESMOKE = 0xfff5f5f5;
    public static final int YELLOW = 0xffffff00;
    /**
     * 0xff9acd32 decodes to red 154, green 205 and blue 50.
     */
    public static final int YELLOWGREEN = 0xff9acd32;

    /**
     * The private constructor keeps code outside the class from creating instances, and final on
     * the class rules out subclassing, so the constants are reached through the class name.
     */
    private UEHtmlColor() {
    }
}
