package com.dorrerel.activity;

public class EAddNewWorkActivity extends WrapperActivity {
}
