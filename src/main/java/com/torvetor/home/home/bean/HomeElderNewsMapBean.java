package com.torvetor.home.home.bean;

public class HomeElderNewsMapBean {
}
