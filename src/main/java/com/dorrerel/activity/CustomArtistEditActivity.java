package com.dorrerel.activity;

/**
 * Becomes or edits a custom painter ("enter_type" 1 from the new-artist list).
 */
public class CustomArtistEditActivity extends WrapperActivity {
}
