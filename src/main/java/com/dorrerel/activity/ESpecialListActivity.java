package com.dorrerel.activity;

public class ESpecialListActivity extends WrapperActivity {
}
