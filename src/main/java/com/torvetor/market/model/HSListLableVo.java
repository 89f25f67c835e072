package com.torvetor.market.model;

public class HSListLableVo {
}
