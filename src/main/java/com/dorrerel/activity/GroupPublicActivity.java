package com.dorrerel.activity;

public class GroupPublicActivity extends WrapperActivity {
}
