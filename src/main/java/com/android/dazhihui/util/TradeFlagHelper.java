/*
 * Each static method here compares the integer returned by DzhConstCustom.getFlag() with one fixed
 * constant and returns true only on an exact match. The methods share no state and need no call
 * order. Every call reads the flag again, so nothing is cached here. For a given flag value, at
 * most one of the methods that test distinct constants can be true.
 */
package com.android.dazhihui.util;

import com.android.dazhihui.ui.delegate.util.TradeFlag;

/**
 * All methods are static, so callers reach them through the class name and never need an instance.
 */
public class TradeFlagHelper implements TradeFlag {

    // Same flag as isXinshidai8601
    public static boolean isChengtong8601(){
        // Delegating instead of repeating the 8601 comparison keeps the two checks in step: a
        // change to the constant in isXinshidai8601 changes both results.
        return isXinshidai8601() ;
    }

    public static boolean isHualong8602(){
        // Equality on an int is exact, with no range or tolerance; a flag value not tested
        // anywhere in this class makes every method return false.
        return DzhConstCustom.getFlag()==8602;
    }

    public static boolean isHongxin8660(){
        return DzhConstCustom.getFlag()==8660;
    }

    public static boolean isHaitong8671(){
        return DzhConstCustom.getFlag()==8671;
    }

    public static boolean isAnxin8678(){
        return DzhConstCustom.getFlag()==8678;
    }

    public static boolean isAijian8605() {
        return DzhConstCustom.getFlag()==8605 ;
    }

    public static boolean isGuorong8639(){
        return DzhConstCustom.getFlag()==8639 ;
    }

    public static boolean isNanjing8624(){
        return DzhConstCustom.getFlag()==8624 ;
    }

    public static boolean isLianchu8606(){
        return DzhConstCustom.getFlag()==8606 ;
    }

    public static boolean isGuohai8659(){
        return DzhConstCustom.getFlag()==8659;
    }

    public static boolean isXinshidai8601(){
        return DzhConstCustom.getFlag()==8601 ;
    }

    public static boolean isHuaxin8610(){
        return DzhConstCustom.getFlag()==8610 ;
    }

    public static boolean isChangjiang8682(){
        return DzhConstCustom.getFlag()==8682 ;
    }

    public static boolean isCaida8646() {
        return DzhConstCustom.getFlag()==8646 ;
    }

    public static boolean isYongxin8664(){
        return DzhConstCustom.getFlag()==8664 ;
    }

    public static boolean isZhongtian8642(){
        return DzhConstCustom.getFlag()==8642 ;
    }

    public static boolean isGuokai8662(){
        return DzhConstCustom.getFlag()==8662 ;
    }

    public static boolean isHuarong8621(){
        return DzhConstCustom.getFlag()==8621 ;
    }

    public static boolean isGuoyuan8661() {
        return DzhConstCustom.getFlag()==8661 ;
    }

    /**
     * Tests the same constant as isZhongXinJianTou, so the two always agree unless one of the
     * constants is edited without the other.
     */
    public static boolean isZhongxinjiantou8677(){
        return DzhConstCustom.getFlag()==8677 ;
    }

    public static boolean isZhongtai8679(){
        return DzhConstCustom.getFlag()==8679 ;
    }

    public static boolean isZhongjincaifu8680(){
        return DzhConstCustom.getFlag()==8680 ;
    }

    /**
     * Two methods share the Datong stem with different numbers. This one matches only 8612, so a
     * flag of 8628 makes it return false while isDatong8628 returns true.
     */
    public static boolean isDatong8612(){
        return DzhConstCustom.getFlag()==8612 ;
    }

    public static boolean isBohai8635(){
        return DzhConstCustom.getFlag()==8635 ;
    }

    public static boolean isCaixin8623(){
        return DzhConstCustom.getFlag()==8623 ;
    }

    public static boolean isYinhe8638(){
        return DzhConstCustom.getFlag()==8638 ;
    }

    public static boolean isHuaan8657(){
        return DzhConstCustom.getFlag()==8657 ;
    }

    public static boolean isGuangda8620(){
        return DzhConstCustom.getFlag()==8620 ;
    }

    public static boolean isGuangfa8663(){
        return DzhConstCustom.getFlag()==8663 ;
    }

    public static boolean isGuojin8684(){
        return DzhConstCustom.getFlag()==8684 ;
    }

    public static boolean isJianghai8636(){
        return DzhConstCustom.getFlag()==8636 ;
    }

    public static boolean isShanghai8647(){
        return DzhConstCustom.getFlag()==8647 ;
    }

    public static boolean isDongxing8654(){
        return DzhConstCustom.getFlag()==8654 ;
    }

    public static boolean isDongbei8665(){
        return DzhConstCustom.getFlag()==8665 ;
    }

    /**
     * The constant here has three digits, 804, so a flag of 8604 does not match.
     */
    public static boolean isDebang804(){
        return DzhConstCustom.getFlag()==804 ;
    }

    public static boolean isWanhe8625(){
        return DzhConstCustom.getFlag()==8625 ;
    }

    public static boolean isChangcheng8631(){
        return DzhConstCustom.getFlag()==8631 ;
    }

    public static boolean isChangchengguorui8617(){
        return DzhConstCustom.getFlag()==8617 ;
    }

    public static boolean isJiuzhou8650(){
        return DzhConstCustom.getFlag()==8650 ;
    }

    /**
     * Mirrors isDatong8612 with a different constant: a flag of 8612 makes this return false.
     */
    public static boolean isDatong8628(){
        return DzhConstCustom.getFlag()==8628 ;
    }

    public static boolean isDongyaqianhai8706(){
        return DzhConstCustom.getFlag()==8706 ;
    }

    public static boolean isHengtai8675() {
        return DzhConstCustom.getFlag()==8675 ;
    }

    public static boolean isZheshang8653() {
        return DzhConstCustom.getFlag()==8653 ;
    }

    public static boolean isHuaxi8704(){
        return DzhConstCustom.getFlag()==8704 ;
    }

    public static boolean isHuafu8634() {
        return DzhConstCustom.getFlag()==8634 ;
    }

    public static boolean isZhongshan8613(){
        return DzhConstCustom.getFlag()==8613 ;
    }

    public static boolean isYingda8618() {
        return DzhConstCustom.getFlag()==8618 ;
    }

    public static boolean isDongfang8615() {
        return DzhConstCustom.getFlag()==8615 ;
    }

    /**
     * Carries no number in its name but tests 8677, the same value as isZhongxinjiantou8677.
     */
    public static boolean isZhongXinJianTou() {
        return DzhConstCustom.getFlag()==8677 ;
    }

    public static boolean isGuosheng8626() {
        return DzhConstCustom.getFlag()==8626 ;
    }

    public static boolean isXinan8686() {
        return DzhConstCustom.getFlag()==8686 ;
    }

    public static boolean isXiangcai8627() {
        return DzhConstCustom.getFlag() == 8627;
    }

    public static boolean isGuoxin8702() {
        return DzhConstCustom.getFlag() == 8702;
    }

    public static boolean isZhongyou8651() {
        return DzhConstCustom.getFlag() == 8651;
    }
}
