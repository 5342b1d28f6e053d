package com.dorrerel.activity;

/**
 * Publishes a commission, open to all or aimed at one painter ("data").
 */
public class CustomReleaseActivity extends WrapperActivity {
}
