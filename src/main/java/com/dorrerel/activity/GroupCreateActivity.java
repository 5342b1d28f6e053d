package com.dorrerel.activity;

public class GroupCreateActivity extends WrapperActivity {
}
