package com.dorrerel.activity;

public class MyImportContactActivity extends WrapperActivity {
}
