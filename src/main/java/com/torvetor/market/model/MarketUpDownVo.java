package com.torvetor.market.model;

/**
 * Up/down distribution of the market (3019 function 101, JSON element of "data").
 * <p>
 * Each array holds the number of stocks per change bucket, for big, medium, small and micro
 * caps; the screens add the four arrays bucket by bucket. Bucket layout (11 slots): 0 limit
 * down, 1..4 falling ranges, 5..8 rising ranges, 9 limit up, 10 unchanged.
 */
public class MarketUpDownVo {
    private int[] big;
    private int[] medium;
    private int[] small;
    private int[] micro;

    private static int[] nonNull(int[] a) {
        return a != null ? a : new int[0];
    }

    public int[] getBig() {
        return nonNull(big);
    }

    public int[] getMedium() {
        return nonNull(medium);
    }

    public int[] getSmall() {
        return nonNull(small);
    }

    public int[] getMicro() {
        return nonNull(micro);
    }
}
