package com.dorrerel.image;

import com.dorrerel.activity.WrapperActivity;

public class PublishedActivity extends WrapperActivity {
}
