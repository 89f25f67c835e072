/*
 * Builds type 3402 request packets that ask for ranked lists of stocks or sector groups, with one
 * builder class for each list family. Each builder is reached through a static factory that
 * returns a step interface, and each step's setter returns the next step, so callers must supply
 * the fields in a fixed order before they reach setWhat or buildWrap. The concrete setters return
 * the builder itself, which lets one class satisfy several step interfaces through covariant
 * return types. Each buildWrap writes its fields into a new WrapRequest in a fixed order, and
 * attaches the label from setWhat only when it is non-null.
 */
package com.android.dazhihui.ui.model.stock;

import androidx.annotation.NonNull;

import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.util.Functions;

import java.util.Vector;

/**
 * 获取板块相关的listType=113/114/115
 */
public class Stock3402Wrap {
    /**
     * The three plate list types, which createPlateRequestBuilder maps one-to-one from the plate
     * names.
     */
    public static  final int PLATE_INDUSTRY = 113;//行业板块
    public static  final int PLATE_CONCEPT = 114;//概念板块
    public static  final int PLATE_REGIONAL = 115;//地域板块
    /**
     * Sort indicators for the sequence field; the factory never applies them, so callers pass one
     * through setSequence.
     */
    public static final int SEQUENCE_INCREASE_RATE = 1;//涨幅
    public static final int SEQUENCE_INCREASE_SPEED = 25;//涨速
    public static final int SEQUENCE_CAPITAL = 17;//资金流入

/*
    a.listType
    i.行业板块：        113 专属
    ii.概念板块：        114 专属
    iii.地域板块：        115 专属

    b.排序方式指标sequence
    i.涨幅：    SEQUENCE_INCREASE_RATE=1
    ii.涨速：    SEQUENCE_INCREASE_SPEED=25
    iii.资金流入：   SEQUENCE_CAPITAL=17
*/
    public static PlateWrapBuilder createPlateRequestBuilder(@NonNull String property) {
        // All three plate kinds send the same property, derived from a fixed base by
        // Functions.addListType30; only listType differs between them.
        int plateProperty = Functions.addListType30(1085945);
        // The switch compares names with String.equals, so a name must match exactly, and
        // switching on a null string throws NullPointerException.
        switch (property){
            case "行业板块":
                return new PlateWrapBuilder(property, PLATE_INDUSTRY, plateProperty);
            case "概念板块":
                return new PlateWrapBuilder(property,PLATE_CONCEPT, plateProperty);
            case "地域板块":
                return new PlateWrapBuilder(property,PLATE_REGIONAL, plateProperty);
            // Any other name throws a RuntimeException carrying the name, rather than returning a
            // default builder.
            default:
                throw new RuntimeException("plate is "+property);
        }
    }

    /**
     * Final stage shared by every chain: setWhat returns this same stage, so it can be called
     * before buildWrap or skipped.
     */
    public interface IBuilder {
        IBuilder setWhat(String what);

        WrapRequest buildWrap();
    }

    /**
     * US/UK hot chain order: property, then request flag, start and count, then IBuilder.
     */
    public interface IUSUKHotProperty {
        IUSUKHotRequestFlag setProperty(long property);
    }

    public interface IUSUKHotStart {
        IUSUKHotCount setStart(int start);
    }

    public interface IUSUKHotRequestFlag {
        IUSUKHotStart setRequestFlag(int requestFlag);
    }


    public interface IUSUKHotCount {
        IBuilder setCount(int count);
    }

    /**
     * Option chain order: property, market flag, sequence, turn, start, count. Stages with the
     * same method shape stay separate types so that each chain's next step stays distinct.
     */
    public interface IOptionCount {
        IBuilder setCount(int count);
    }


    public interface IOptionStart {
        IOptionCount setStart(int start);
    }

    public interface IOptionTurn {
        IOptionStart setTurn(int turn);
    }


    public interface IOptionSequence {
        IOptionTurn setSequence(int sequence);
    }


    public interface IOptionMarket {
        IOptionSequence setMarketFlag(int marketFlag);
    }


    public interface IOptionProperty {
        IOptionMarket setProperty(long property);
    }

    /**
     * Market chain order: list type, property, sequence, turn, start, count, then IBuilder.
     */
    public interface IListType {
        IProperty setListType(int listType);
    }

    public interface IProperty {
        ISequence setProperty(long property);
    }

    public interface ISequence {
        ITurn setSequence(int sequence);
    }

    public interface ITurn {
        IStart setTurn(int turn);
    }

    public interface IStart {
        ICount setStart(int start);
    }

    public interface ICount {
        IBuilder setCount(int count);
    }

    /**
     * Component chain: the same order as the market chain but with its own types, and it ends in
     * IPlateCode, so a code string is required before building.
     */
    public interface IPlateSequence {
        IPlateTurn setSequence(int sequence);
    }

    public interface IPlateProperty {
        IPlateSequence setProperty(long property);
    }

    public interface IPlateListType {
        IPlateProperty setListType(int listType);
    }

    public interface IPlateTurn {
        IPlateStart setTurn(int turn);
    }

    public interface IPlateStart {
        IPlateCount setStart(int start);
    }

    public interface IPlateCount {
        IPlateCode setCount(int count);
    }

    public interface IPlateCode {
        IBuilder setCode(String code);
    }

    /**
     * Stock list chain: list type, property, then a vector of strings, with no sort or paging
     * stages.
     */
    public interface IStockVector {
        IBuilder setVector(Vector<String> vector);
    }

    public interface IStockProperty {
        IStockVector setProperty(long property);
    }

    public interface IStockListType {
        IStockProperty setListType(int listType);
    }

    public static class OptionSubjectMatterListWrapBuilder
            implements IBuilder, IOptionProperty, IOptionMarket,
            IOptionSequence, IOptionTurn, IOptionStart, IOptionCount {
        /**
         * Fixed to 50002 by the constructor and final, so no call can change the list type of this
         * builder.
         */
        public final int listType;
        public long property;
        /**
         * Stored as bytes; the setters cast from int and keep only the low 8 bits, so setTurn(200)
         * stores -56.
         */
        public byte marketFlag;
        public int sequence;
        public byte turn;
        public int start;
        public int count;
        public String what;

        public OptionSubjectMatterListWrapBuilder() {
            listType = 50002;
        }

        @Override
        public OptionSubjectMatterListWrapBuilder setWhat(String what) {
            this.what = what;
            return this;
        }

        @Override
        public WrapRequest buildWrap() {
            // The write order sets the request layout: list type, property, market flag, sequence,
            // turn, start, count. Reordering these calls changes what the receiver reads.
            WrapRequest wrap = new WrapRequest(3402);
            wrap.writeShort(listType);
            wrap.writeLong(property);
            wrap.writeByte(marketFlag);
            wrap.writeByte(sequence);
            wrap.writeByte(turn);
            wrap.writeShort(start);
            wrap.writeShort(count);
            // The label is not one of the written fields; a null label just leaves the request
            // without one.
            if (what != null) {
                wrap.setWhatThis(what);
            }
            return wrap;
        }

        @Override
        public OptionSubjectMatterListWrapBuilder setProperty(long property) {
            this.property = property;
            return this;
        }

        @Override
        public OptionSubjectMatterListWrapBuilder setMarketFlag(int marketFlag) {
            this.marketFlag = (byte) marketFlag;
            return this;
        }

        @Override
        public OptionSubjectMatterListWrapBuilder setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        @Override
        public OptionSubjectMatterListWrapBuilder setTurn(int turn) {
            this.turn = (byte) turn;
            return this;
        }

        @Override
        public OptionSubjectMatterListWrapBuilder setStart(int start) {
            this.start = start;
            return this;
        }

        @Override
        public OptionSubjectMatterListWrapBuilder setCount(int count) {
            this.count = count;
            return this;
        }

    }

    /**
     * Used by createPlateRequestBuilder, which presets name, list type and property, and by
     * getMarketListWrapBuilder, which starts empty at the list-type stage.
     */
    public static class PlateWrapBuilder implements IBuilder, IListType, IProperty, ISequence, ITurn, IStart, ICount {
        public String what;
        public int listType;
        public long property; // 请求指标

        public int sequence;  // 排序依据(涨幅，资金等数据指标)

        public int getListType() {
            return listType;
        }

        public int getSequence() {
            return sequence;
        }

        /**
         * Returns the stored byte, so a turn set above 127 reads back negative.
         */
        public byte getTurn() {
            return turn;
        }

        public byte turn; // 排序方向

        public int start;  // 请求开始位置
        public int count;  // 请求个数

        @Override
        public PlateWrapBuilder setWhat(String what) {
            this.what = what;
            return this;
        }

        @Override
        public WrapRequest buildWrap() {
            // Same layout as the option builder minus the market flag: list type, property,
            // sequence, turn, start, count.
            WrapRequest wrap = new WrapRequest(3402);
            wrap.writeShort(listType);
            wrap.writeLong(property);
            wrap.writeByte(sequence);
            wrap.writeByte(turn);
            wrap.writeShort(start);
            wrap.writeShort(count);
            if (what != null) {
                // The sort settings are appended to the label; for "行业板块" with listType 113,
                // sequence 1 and turn 0 the label becomes "行业板块 listType=113 sequence=1 turn=0".
                wrap.setWhatThis(what+" listType=" + listType + " sequence=" + sequence + " turn=" + turn);
            }
            return wrap;
        }

        /**
         * Only createPlateRequestBuilder calls this; the int property widens to long, and
         * sequence, turn, start and count stay zero until set.
         */
        private PlateWrapBuilder(String what, int listType, int property) {
            this.listType = listType;
            this.what = what;
            this.property = property;
        }

        /**
         * Leaves the label null and every number zero, so the chain that starts at setListType
         * fills them in.
         */
        public PlateWrapBuilder() {
        }

        @Override
        public PlateWrapBuilder setListType(int listType) {
            this.listType = listType;
            return this;
        }

        @Override
        public PlateWrapBuilder setProperty(long property) {
            this.property = property;
            return this;
        }

        @Override
        public PlateWrapBuilder setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        @Override
        public PlateWrapBuilder setTurn(int turn) {
            this.turn = (byte) turn;
            return this;
        }

        @Override
        public PlateWrapBuilder setStart(int start) {
            this.start = start;
            return this;
        }

        @Override
        public PlateWrapBuilder setCount(int count) {
            this.count = count;
            return this;
        }
    }

    /**
     * Builds the component-list request: the plate fields followed by a code string, with list
     * type and property chosen by the caller.
     */
    public static class ComponentStockListWrapBuilder implements IBuilder,
            IPlateListType, IPlateProperty, IPlateSequence,
            IPlateTurn, IPlateStart, IPlateCount, IPlateCode {
        public int listType;
        public long property;
        public int sequence;
        public int start;
        public byte turn;
        public String what;
        public int count;
        public String code;

        @Override
        public ComponentStockListWrapBuilder setListType(int listType) {
            this.listType = listType;
            return this;
        }

        @Override
        public ComponentStockListWrapBuilder setProperty(long property) {
            this.property = property;
            return this;
        }

        @Override
        public ComponentStockListWrapBuilder setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        @Override
        public ComponentStockListWrapBuilder setStart(int start) {
            this.start = start;
            return this;
        }

        @Override
        public ComponentStockListWrapBuilder setTurn(int turn) {
            this.turn = (byte) turn;
            return this;
        }

        @Override
        public ComponentStockListWrapBuilder setWhat(String what) {
            this.what = what;
            return this;
        }

        @Override
        public WrapRequest buildWrap() {
            WrapRequest wrap = new WrapRequest(3402);
            wrap.writeShort(listType);
            wrap.writeLong(property);
            wrap.writeByte(sequence);
            wrap.writeByte(turn);
            wrap.writeShort(start);
            wrap.writeShort(count);
            // The code is written last, after count, matching its place at the end of the chain.
            wrap.writeString(code);
            if (what != null) {
                wrap.setWhatThis(what);
            }
            return wrap;
        }

        @Override
        public ComponentStockListWrapBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        @Override
        public ComponentStockListWrapBuilder setCode(String code) {
            this.code = code;
            return this;
        }

    }

    /**
     * Sends a list type, a property and a vector of strings, with no sort or paging fields.
     */
    public static class StockListWrapBuilder implements IBuilder, IStockListType, IStockProperty, IStockVector {
        public int listType;
        public long property;
        public Vector<String> vector;
        public String what;

        @Override
        public StockListWrapBuilder setListType(int listType) {
            this.listType = listType;
            return this;
        }

        @Override
        public StockListWrapBuilder setProperty(long property) {
            this.property = property;
            return this;
        }

        @Override
        public StockListWrapBuilder setVector(Vector<String> vector) {
            // Keeps the caller's Vector by reference, so changes made to it before buildWrap show
            // up in the request.
            this.vector = vector;
            return this;
        }

        @Override
        public StockListWrapBuilder setWhat(String what) {
            this.what = what;
            return this;
        }

        @Override
        public WrapRequest buildWrap() {
            WrapRequest wrap = new WrapRequest(3402);
            wrap.writeShort(listType);
            wrap.writeLong(property);
            // The vector follows list type and property directly; this layout has no sequence,
            // turn, start or count.
            wrap.writeVector(vector);
            if (what != null) {
                wrap.setWhatThis(what);
            }
            return wrap;
        }

    }


    public static class USUKHotStockListWrapBuilder implements IBuilder,
            IUSUKHotProperty, IUSUKHotRequestFlag, IUSUKHotStart, IUSUKHotCount {
        /**
         * Fixed to 50001 by the constructor and final, like the option builder's list type.
         */
        public final int listType;
        public long property;
        public byte requestFlag;
        public int start;
        public int count;
        public String what;

        public USUKHotStockListWrapBuilder() {
            listType = 50001;
        }

        @Override
        public USUKHotStockListWrapBuilder setProperty(long property) {
            this.property = property;
            return this;
        }

        @Override
        public USUKHotStockListWrapBuilder setRequestFlag(int requestFlag) {
            // Cast to byte, keeping only the low 8 bits of the given int.
            this.requestFlag = (byte) requestFlag;
            return this;
        }

        @Override
        public USUKHotStockListWrapBuilder setStart(int start) {
            this.start = start;
            return this;
        }

        @Override
        public USUKHotStockListWrapBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        @Override
        public USUKHotStockListWrapBuilder setWhat(String what) {
            this.what = what;
            return this;
        }

        @Override
        public WrapRequest buildWrap() {
            WrapRequest wrap = new WrapRequest(3402);
            // Write order: list type, property, request flag, start, count.
            wrap.writeShort(listType);
            wrap.writeLong(property);
            wrap.writeShort(requestFlag);
            wrap.writeShort(start);
            wrap.writeShort(count);
            if (what != null) {
                wrap.setWhatThis(what);
            }
            return wrap;
        }

    }

    /**
     * get {@link IStockListType}
     *
     * @return {@link IStockListType}
     */
    public static IStockListType getStockListWrapBuilder() {
        // Starts at the list-type stage, so the caller picks the list type, then property and
        // vector.
        return new StockListWrapBuilder();
    }

    /**
     * Presets the list type and returns the property stage, so the chain continues with
     * setProperty and then setVector.
     */
    public static IStockProperty getStockListWrapBuilder(int listType) {
        return new StockListWrapBuilder().setListType(listType);
    }

    public static IStockProperty getBrowserStockListWrapBuilder() {
        // Fixed list type 106, through the preset overload.
        return getStockListWrapBuilder(106);
    }

    public static IStockProperty getSelfStockListWrapBuilder() {
        // Fixed list type 107, through the same preset overload.
        return getStockListWrapBuilder(107);
    }


    public static IUSUKHotProperty getUSUKHotStockListWrapBuilder() {
        // Returns the property stage directly, since the constructor has already fixed the list
        // type.
        return new USUKHotStockListWrapBuilder();
    }

    /**
     * get {@link IPlateListType}
     *
     * @return {@link IPlateListType}
     */
    public static IPlateListType getComponentStockListWrapBuilder() {
        // Starts the component chain at setListType; setCode must come last before building.
        return new ComponentStockListWrapBuilder();
    }

    public static IOptionProperty getOptionSubjectMatterListWrapBuilder() {
        // Returns the property stage, since the list type is fixed at 50002 by the constructor.
        return new OptionSubjectMatterListWrapBuilder();
    }

    /**
     * get {@link IListType}
     *
     * @return {@link IListType}
     */
    public static IListType getMarketListWrapBuilder() {
        // Returns an empty plate builder at the list-type stage, so unlike
        // createPlateRequestBuilder every field, label included, comes from the caller.
        return new PlateWrapBuilder();
    }
}
