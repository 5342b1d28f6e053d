package com.dorrerel.activity;

public class SongpaiActivity extends WrapperActivity {
}
