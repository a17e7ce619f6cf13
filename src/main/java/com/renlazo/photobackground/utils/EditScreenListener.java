/*
 * Holds two parallel constant arrays for the promo pager. Entry i of the drawable list is the
 * image shown on page i, and entry i of the store-id list is the listing that image opens.
 */
package com.renlazo.photobackground.utils;

import com.renlazo.photobackground.R;

public interface EditScreenListener {
    /**
     * Both arrays hold 15 entries; the trailing comma adds none. Adding, removing or reordering an
     * entry in one array needs the same change in the other.
     */
    int[] drawableIds = {R.drawable.ad_ic_name_art, R.drawable.ad_ic_photo_collage, R.drawable.ad_ic_birthday_frame,
            R.drawable.ad_ic_dragon_eye, R.drawable.ad_ic_hair_style, R.drawable.ad_ic_unit_converter,
            R.drawable.ad_ic_flappy_ball, R.drawable.ad_ic_patter_livewallpaper, R.drawable.ad_ic_2048,
            R.drawable.ad_ic_flash, R.drawable.ad_ic_flashlight_alert, R.drawable.ad_ic_name_on_cake,
            R.drawable.ad_ic_photo_sketch, R.drawable.ad_ic_piano, R.drawable.ad_ic_unlock_the_lck,};

    String[] packageNames = {"com.renlazo.filterfocusname", "com.renlazo.photocollage","com.renlazo.birthdayframe",
            "com.renlazo.flyinsane", "com.renlazo.hairstylephoto", "com.renlazo.unitconverter",
            "com.renlazo.bouncingballgame", "com.renlazo.colorstriplivewallpaper", "com.renlazo.game2048",
            "com.renlazo.flashlightapp", "com.renlazo.flashoncallsms", "com.renlazo.nameonthecake",
            "com.bhimaapps.photopencilsketchfree", "com.renlazo.piano", "com.renlazo.unlockthelock",};

}
