package com.dorrerel.activity;

public class NewFriendsMsgActivity extends WrapperActivity {
}
