package com.dorrerel.activity;

public class EGalleryEditActivity extends WrapperActivity {
}
