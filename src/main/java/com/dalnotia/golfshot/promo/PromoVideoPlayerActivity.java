package com.dalnotia.golfshot.promo;

import com.dalnotia.golfshot.academy.AcademyVideoPlayerActivity;

/**
 * Video Player for playing Promo videos.
 */
public class PromoVideoPlayerActivity extends AcademyVideoPlayerActivity {

}
