/*
 * Mixes a top image into a base image pixel by pixel: each RGB channel pair is combined by the
 * selected mode, and that result is cross-faded with the base value by opacity. The mixed colour
 * is written back into baseImg, which is returned.
 */
package com.elsavan.facechanger.filters;

public final class BlendFilter {
    public static final class BlendMode {
        public static final int NONE = 0;
        public static final int ADD = 1;
        public static final int SUBTRACT = 2;
        public static final int MULTIPLY = 3;
        public static final int OVERLAY = 4;
        public static final int COLOR_DODGE = 5;
        public static final int COLOR_BURN = 6;
        public static final int LIGHTEN = 7;
        public static final int DARKEN = 8;
        public static final int SOFT_LIGHT = 9;
        public static final int SQUARE_BURN = 10;
        public static final int VIVID_LIGHT = 11;
        public static final int RESTORE = 12;

    }

    /**
     * Weight of the mode result: 0.9 becomes 229 out of 256, leaving 26 for the base.
     */
    public float opacity = 0.9f;
    public int mode = BlendMode.MULTIPLY;

    /**
     * Loops over baseImg's size and reads topImg at the same coordinates, so topImg should be at
     * least as large.
     */
    public final ImageBuffer blend(ImageBuffer baseImg, ImageBuffer topImg) {
        int op = (int)(255 * opacity);
        int op2 = 255 - op;
        for(int x = 0; x < baseImg.width(); x++)
            for(int y = 0; y < baseImg.height(); y++) {

                int r = baseImg.getRed(x, y);
                int g = baseImg.getGreen(x, y);
                int b = baseImg.getBlue(x, y);

                int r2 = topImg.getRed(x, y);
                int g2 = topImg.getGreen(x, y);
                int b2 = topImg.getBlue(x, y);

                switch (mode) {
                    // Sum capped at 255: 200 and 100 give 255.
                    case BlendMode.ADD:
                        r2 += r;
                        g2 += g;
                        b2 += b;

                        r2 = r2 > 255 ? 255 : r2;
                        g2 = g2 > 255 ? 255 : g2;
                        b2 = b2 > 255 ? 255 : b2;
                        break;
                    // Sum minus 255, floored at zero: 200 and 100 give 45.
                    case BlendMode.SUBTRACT:
                        int tempR = r + r2;
                        int tempG = g + g2;
                        int tempB = b + b2;
                        r2 = tempR < 255 ? 0 : tempR - 255;
                        g2 = tempG < 255 ? 0 : tempG - 255;
                        b2 = tempB < 255 ? 0 : tempB - 255;
                        break;
                    // Product scaled back by 255: 200 and 100 give 78.
                    case BlendMode.MULTIPLY:
                        r2 = r * r2 / 255;
                        g2 = g * g2 / 255;
                        b2 = b * b2 / 255;
                        break;
                    // Doubled multiply below a top of 128, else inverted screen: base 100, top 200
                    // give 255 - 17050/255 = 189.
                    case BlendMode.OVERLAY:
                        r2 = r2 < 128 ? 2 * r * r2 / 255 : 255 - 2 * (255 - r) * (255 - r2) / 255;
                        g2 = g2 < 128 ? 2 * g * g2 / 255 : 255 - 2 * (255 - g) * (255 - g2) / 255;
                        b2 = b2 < 128 ? 2 * b * b2 / 255 : 255 - 2 * (255 - b) * (255 - b2) / 255;
                        break;
                    // Base times 256 over the top's distance from 255; a top of 255 avoids a zero
                    // divisor and yields 255. Base 100, top 155: 25600/100 = 256, capped to 255.
                    case BlendMode.COLOR_DODGE:
                        int dodgeR = (r << 8) / (255 - (r2 != 255 ? r2 : 254));
                        int dodgeG = (g << 8) / (255 - (g2 != 255 ? g2 : 254));
                        int dodgeB = (b << 8) / (255 - (b2 != 255 ? b2 : 254));
                        r2 = r2 != 255 ? (dodgeR < 255 ? dodgeR : 255) : 255;
                        g2 = g2 != 255 ? (dodgeG < 255 ? dodgeG : 255) : 255;
                        b2 = b2 != 255 ? (dodgeB < 255 ? dodgeB : 255) : 255;
                        break;
                    // A top of 0 gives 0; otherwise base 128, top 128 gives 255 - 32512/128 = 1.
                    // The subtracted part is never negative, so only negatives need clamping.
                    case BlendMode.COLOR_BURN:
                        r2 = r2 == 0 ? 0 : 255 - ((255 - r) << 8)/ (r2 == 0 ? 1 : r2);
                        g2 = g2 == 0 ? 0 : 255 - ((255 - g) << 8)/ (g2 == 0 ? 1 : g2);
                        b2 = b2 == 0 ? 0 : 255 - ((255 - b) << 8)/ (b2 == 0 ? 1 : b2);
                        r2 = r2 == 0 ? 0 : (r2 > 0 ? r2 : 0);
                        g2 = g2 == 0 ? 0 : (g2 > 0 ? g2 : 0);
                        b2 = b2 == 0 ? 0 : (b2 > 0 ? b2 : 0);
                        break;
                    case BlendMode.LIGHTEN:
                        r2 = r2 > r ? r2 : r;
                        g2 = g2 > g ? g2 : g;
                        b2 = b2 > b ? b2 : b;
                        break;
                    case BlendMode.DARKEN:
                        r2 = r2 > r ? r : r2;
                        g2 = g2 > g ? g : g2;
                        b2 = b2 > b ? b : b2;
                        break;
                    // Base squared over the top's distance from 255, capped; base 100, top 155
                    // gives 100.
                    case BlendMode.SOFT_LIGHT:
                        int softR = r * r / (255 - (r2 != 255 ? r2 : 254));
                        int softG = g * g / (255 - (g2 != 255 ? g2 : 254));
                        int softB = b * b / (255 - (b2 != 255 ? b2 : 254));
                        r2 = r2 != 255 ? (softR < 255 ? softR : 255) : 255;
                        g2 = g2 != 255 ? (softG < 255 ? softG : 255) : 255;
                        b2 = b2 != 255 ? (softB < 255 ? softB : 255) : 255;
                        break;
                    // Top squared over the base's distance from 255, capped; a base of 255 gives
                    // 255.
                    case BlendMode.SQUARE_BURN:
                        r2 = r2 * r2 / (255 - (r != 255 ? r : 254));
                        g2 = g2 * g2 / (255 - (g != 255 ? g : 254));
                        b2 = b2 * b2 / (255 - (b != 255 ? b : 254));
                        r2 = r == 255 ? r : (r2 >= 255 ? 255 : r2);
                        g2 = g == 255 ? g : (g2 >= 255 ? 255 : g2);
                        b2 = b == 255 ? b : (b2 >= 255 ? 255 : b2);
                        break;
                    // Base 100, top 200: 100 + 2*(200-128) = 244; a top below 128 gives base +
                    // 2*top - 255 floored at 0.
                    case BlendMode.VIVID_LIGHT:
                        r2 = r2 < 128 ? (r + 2 * r2) < 255 ? 0 : (r + 2 * r2 - 255) : (((r + 2 * (r2 - 128)) > 255) ? 255 : (r + 2 * (r2 - 128)));
                        g2 = g2 < 128 ? (g + 2 * g2) < 255 ? 0 : (g + 2 * g2 - 255) : (((g + 2 * (g2 - 128)) > 255) ? 255 : (g + 2 * (g2 - 128)));
                        b2 = b2 < 128 ? (b + 2 * b2) < 255 ? 0 : (b + 2 * b2 - 255) : (((b + 2 * (b2 - 128)) > 255) ? 255 : (b + 2 * (b2 - 128)));
                        break;
                    // A black top pixel takes the base colour, so the mix below leaves the base
                    // nearly unchanged there.
                    case BlendMode.RESTORE:
                        if(r2 == 0 && g2 == 0 && b2 == 0){
                            b2=b;
                            g2=g;
                            r2=r;
                        }
                        break;
                    // Falls through, keeping the raw top pixel for a plain cross-fade.
                    case BlendMode.NONE:

                    default:
                        break;
                }

                // Shifting by 8 divides by 256: base 200, result 100 at opacity 0.9 give (5200 +
                // 22900) >> 8 = 109.
                baseImg.setRgb(x, y, (r * op2 + r2 * op) >> 8, (g2 * op + g * op2) >> 8, (b2 * op + b * op2) >> 8);
            }

        return baseImg;
    }
}
