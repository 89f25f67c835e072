package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.KCVolManager;

import java.lang.reflect.Array;
import java.util.Random;

public class Stock3302Vo {
    private static final String KECHUANG_TAG = "KeChuang";
    public static boolean generate = false;
    public static char testState = '\u0000';
    private long amount;
    public long buyCancelAmount;
    private long buyCancelVolume;
    private long buyPrice;
    private long buyVolume;
    private long chengJiao;
    private long price;
    public long sellCancelAmount;
    private long sellCancelVolume;
    private long sellPrice;
    private long sellVolume;
    private char state;
    public StockVo stockVo;
    private short total;
    public String tag = KECHUANG_TAG;
    private long volume;

    public Stock3302Vo(StockVo stockVo) {
        this.stockVo = stockVo;
        generateTestData();
    }

    private void generateTestData() {
        if (generate && SettingManager.getInstance().isDebug() && this.total == (short) 0) {
            Random random = new Random(System.currentTimeMillis());
            this.total = (short) 25;
            this.state = 'T';
            this.price = (long) (random.nextFloat() * this.stockVo.getZxj());
            this.volume = (long) random.nextInt(1000000);
            this.amount = (long) random.nextInt(1000000);
            this.buyPrice = (long) (random.nextFloat() * this.stockVo.getZxj());
            this.buyVolume = (long) random.nextInt(1000000);
            this.sellPrice = (long) (random.nextFloat() * this.stockVo.getZxj());
            this.sellVolume = (long) random.nextInt(1000000);
        }
    }

    private void setAfterHoursTrading() {
        if (isAfterHoursTrading()) {
            int[][] fiveRange;
            if (this.stockVo.keChuangPanHouFiveRange != null) {
                fiveRange = this.stockVo.keChuangPanHouFiveRange;
            } else {
                fiveRange = (int[][]) Array.newInstance(Integer.TYPE, new int[]{10, 3});
            }
            int cp = this.stockVo.getCp();
            for (int i = 0; i < 5; i++) {
                fiveRange[i][0] = 0;
                fiveRange[i][1] = 0;
                fiveRange[9 - i][0] = 0;
                fiveRange[9 - i][1] = 0;
            }
            if (this.sellVolume != 0) {
                fiveRange[4][0] = (int) this.sellPrice;
                if (KECHUANG_TAG.equals(this.tag)) {
                    fiveRange[4][1] = ((int) this.sellVolume) * this.stockVo.getUnit();
                } else {
                    fiveRange[4][1] = (int) this.sellVolume;
                }
            } else if (this.buyVolume != 0) {
                fiveRange[5][0] = (int) this.buyPrice;
                if (KECHUANG_TAG.equals(this.tag)) {
                    fiveRange[5][1] = ((int) this.buyVolume) * this.stockVo.getUnit();
                } else {
                    fiveRange[5][1] = (int) this.buyVolume;
                }
            }
            for (int i = 0; i < 10; i++) {
                fiveRange[i][2] = StockChartUtility.getFiveColor(fiveRange[i][0], cp);
            }
            this.stockVo.keChuangPanHouFiveRange = fiveRange;
        }
    }

    public void clear() {
        this.price = 0;
        this.volume = 0;
        this.amount = 0;
        this.buyPrice = 0;
        this.buyVolume = 0;
        this.sellPrice = 0;
        this.sellVolume = 0;
    }

    public boolean decode(byte[] data) {
        ParseResponse parseResponse = new ParseResponse(data);
        boolean decoded = false;
        try {
            decode(parseResponse);
            decoded = true;
            this.stockVo.setKeChuangPoint();
            setAfterHoursTrading();
        } catch (Exception e) {
        }
        parseResponse.close();
        return decoded;
    }

    public long getAmount() {
        return this.amount;
    }

    public String getBuyCancelAmount() {
        return this.buyCancelAmount == 0 ? "--" : KCVolManager.formatVolume(String.valueOf(this.buyCancelAmount * StockVo.getUnit(this.stockVo)), true);
    }

    public String getBuyCancelVolume() {
        return this.buyCancelVolume == 0 ? "--" : String.valueOf(this.buyCancelVolume);
    }

    public long getBuyVolume() {
        return this.buyVolume;
    }

    public String getChengJiao() {
        return this.chengJiao == 0 ? "--" : String.valueOf(this.chengJiao);
    }

    public int getPrice() {
        return (int) this.price;
    }

    public String getSellCancelAmount() {
        return this.sellCancelAmount == 0 ? "--" : KCVolManager.formatVolume(String.valueOf(this.sellCancelAmount * StockVo.getUnit(this.stockVo)), true);
    }

    public String getSellCancelVolume() {
        return this.sellCancelVolume == 0 ? "--" : String.valueOf(this.sellCancelVolume);
    }

    public long getSellVolume() {
        return this.sellVolume;
    }

    public String getState() {
        switch (this.state) {
            case 'E':
                return "盘后结束";
            case 'T':
                return "盘后交易";
            default:
                return "盘后未开始";
        }
    }

    public int getTotal() {
        return this.total < (short) 0 ? 0 : this.total;
    }

    public long getVolume() {
        return this.volume;
    }

    public boolean isAfterHoursTrading() {
        return this.state == 'T';
    }

    public boolean needAfterHoursTradingData() {
        return this.state == 'T' || this.state == 'E';
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setBuyCancelAmount(long buyCancelAmount) {
        this.buyCancelAmount = buyCancelAmount;
    }

    public void setBuyCancelVolume(long buyCancelVolume) {
        this.buyCancelVolume = buyCancelVolume;
    }

    public void setBuyPrice(long buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setBuyVolume(long buyVolume) {
        this.buyVolume = buyVolume;
    }

    public void setChengJiao(long chengJiao) {
        this.chengJiao = chengJiao;
    }

    public void setSellCancelAmount(long sellCancelAmount) {
        this.sellCancelAmount = sellCancelAmount;
    }

    public void setSellCancelVolume(long sellCancelVolume) {
        this.sellCancelVolume = sellCancelVolume;
    }

    public void setSellPrice(long sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSellVolume(long sellVolume) {
        this.sellVolume = sellVolume;
    }

    public void setTotal(short total) {
        this.total = total;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public void decode(ParseResponse parseResponse) {
        clear();
        this.total = parseResponse.readShort();
        this.state = (char) parseResponse.readByte();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("3302 total:");
        stringBuilder.append(this.total);
        stringBuilder.append(",state:");
        stringBuilder.append(this.state);
        if (this.state == 'T' || this.state == 'E') {
            this.price = StockChartUtility.parseLong(parseResponse.readInt());
            this.volume = parseResponse.readIntToLong();
            this.amount = parseResponse.readIntToLong();
            this.buyPrice = parseResponse.readUnsignedInt();
            this.buyVolume = parseResponse.readUnsignedInt();
            this.sellPrice = parseResponse.readUnsignedInt();
            this.sellVolume = parseResponse.readUnsignedInt();
            this.chengJiao = parseResponse.readUnsignedInt();
            this.buyCancelVolume = parseResponse.readUnsignedInt();
            this.buyCancelAmount = parseResponse.readIntToLong();
            this.sellCancelVolume = parseResponse.readUnsignedInt();
            this.sellCancelAmount = parseResponse.readIntToLong();
        }
        if (testState != '\u0000' && SettingManager.getInstance().isDebug()) {
            this.state = testState;
        }
        generateTestData();
    }
}
