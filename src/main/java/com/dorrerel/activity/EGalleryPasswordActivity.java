package com.dorrerel.activity;

public class EGalleryPasswordActivity extends WrapperActivity {
}
