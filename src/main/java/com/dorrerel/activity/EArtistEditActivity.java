package com.dorrerel.activity;

public class EArtistEditActivity extends WrapperActivity {
}
