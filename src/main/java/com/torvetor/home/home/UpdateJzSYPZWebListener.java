package com.torvetor.home.home;

public class UpdateJzSYPZWebListener {
}
