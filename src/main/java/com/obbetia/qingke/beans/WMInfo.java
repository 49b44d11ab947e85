package com.obbetia.qingke.beans;

public class WMInfo {
}
