/*
 * Lookup tables of drawable IDs and colours, where position matters as much as content.
 * BitmapUtils.isLocked treats the second half of stickerImages as locked. The first four
 * textureBackgrounds entries are special choices rather than textures. EditTexts picks
 * rainbowColors by letter index modulo the array length.
 */
package com.renlazo.photobackground.nameart.util;

import com.renlazo.photobackground.R;

/**
 * The name art option strips' drawables, the rainbow text colours and the share text.
 */
public class ResourceIds {

    // the second half of the stickers is locked until unlocked as a reward
    public static final int[] stickerImages = {R.drawable.na_sticker1, R.drawable.na_sticker2, R.drawable.na_sticker3, R.drawable.na_sticker4, R.drawable.na_sticker5, R.drawable.na_sticker6, R.drawable.na_sticker7, R.drawable.na_sticker8};
    /**
     * Each of these strips holds four drawables.
     */
    public static final int[] heartImages = {R.drawable.na_heart1, R.drawable.na_heart2, R.drawable.na_heart3, R.drawable.na_heart4};
    public static final int[] featherImages = {R.drawable.na_feather1, R.drawable.na_feather2, R.drawable.na_feather3, R.drawable.na_feather4};
    public static final int[] illustrationImages = {R.drawable.na_illustration1, R.drawable.na_illustration2, R.drawable.na_illustration3, R.drawable.na_illustration4};
    public static final int[] smileyImages = {R.drawable.na_smiley1, R.drawable.na_smiley2, R.drawable.na_smiley3, R.drawable.na_smiley4};
    public static final int[] coupleImages = {R.drawable.na_couple1, R.drawable.na_couple2, R.drawable.na_couple3, R.drawable.na_couple4};
    public static final int[] strokeImages = {R.drawable.na_stroke1, R.drawable.na_stroke2, R.drawable.na_stroke3, R.drawable.na_stroke4};

    // b0 is white, b_camera and b_gallery take a photo, text_color_picker picks a colour
    public static final int[] textureBackgrounds = {R.drawable.b0, R.drawable.b_camera, R.drawable.b_gallery, R.drawable.text_color_picker,
            R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6,
            R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10, R.drawable.bg11, R.drawable.bg12,
            R.drawable.bg13, R.drawable.bg14, R.drawable.bg15, R.drawable.bg16, R.drawable.bg17,
            R.drawable.bg18, R.drawable.bg19, R.drawable.bg20, R.drawable.bg21, R.drawable.bg22,
            R.drawable.bg23, R.drawable.bg24, R.drawable.bg25, R.drawable.bg26, R.drawable.bg27,
            R.drawable.bg28, R.drawable.bg29, R.drawable.bg30, R.drawable.bg31, R.drawable.bg32};

    /**
     * Seven colours: the eighth letter, at index 7, wraps back to 7 % 7 = 0, the first colour.
     */
    public static final int[] rainbowColors = {0xFFFF0000, 0xFFFF7F00, 0xFFFFFF00, 0xFF00FF00, 0xFF0000FF, 0xFF4B0082, 0xFF8B00FF};

    /**
     * Fixed text shown with shared images.
     */
    public static final String shareText = "Made with Photo Background";
}
