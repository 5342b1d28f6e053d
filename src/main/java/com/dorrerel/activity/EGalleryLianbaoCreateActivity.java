package com.dorrerel.activity;

public class EGalleryLianbaoCreateActivity extends WrapperActivity {
}
