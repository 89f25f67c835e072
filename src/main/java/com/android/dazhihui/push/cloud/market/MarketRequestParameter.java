/*
 * Describes one market cloud request for a stock code and is immutable once built. The constructor
 * fills in defaults for a missing period or split, then picks a URL builder by type and computes
 * the request URL and qid once, during construction. getUrl, getQid and isSubscribe hand those
 * results to the CloudRequest side, and equals and hashCode treat two parameters with the same
 * inputs as the same request.
 */
package com.android.dazhihui.push.cloud.market;

import androidx.annotation.NonNull;

import com.android.dazhihui.push.cloud.CloudRequest;
import com.android.dazhihui.push.cloud.market.url.AidkbyUrlBuilder;
import com.android.dazhihui.push.cloud.market.url.AihydUrlBuilder;
import com.android.dazhihui.push.cloud.market.url.AiscrlUrlBuilder;
import com.android.dazhihui.push.cloud.market.url.AiyjdUrlBuilder;
import com.android.dazhihui.push.cloud.market.url.AizyzsUrlBuilder;
import com.android.dazhihui.push.cloud.market.url.QKXUrlBuilder;
import com.android.dazhihui.util.Objects;

public class MarketRequestParameter implements CloudRequest.CloudRequestParameter {
    @NonNull
    public final String stockCode;
    public final int start;
    public final boolean subscribe;

    public final Cloud.Period period;
    public final Cloud.Type type;
    public final Cloud.Split split;
    public final int count;
    public final String date;

    public final String requestUrl;
    public final String qid;


    /**
     * Shortest form: period and split become DAY and NONE, count becomes 0 and date null, and the
     * type must be one that getBuilder supports.
     */
    public MarketRequestParameter(@NonNull String stockCode, int start, boolean subscribe, Cloud.Type type) {
        this(stockCode, start, subscribe, null, type, null, 0);
    }

    public MarketRequestParameter(@NonNull String stockCode, int start, boolean subscribe, Cloud.Period period, Cloud.Type type, Cloud.Split split, int count) {
        this(stockCode, start, subscribe, period, type, split, count, null);
    }

    public MarketRequestParameter(@NonNull String stockCode, int start, boolean subscribe, Cloud.Period period, Cloud.Type type, Cloud.Split split, int count, String date) {
        this.stockCode = stockCode;
        this.start = start;
        this.subscribe = subscribe;

        // Nulls become defaults, so these three fields are never null after construction; for
        // example, a null period and null split give DAY and NONE.
        if (period == null) {
            this.period = Cloud.Period.DAY;
        } else {
            this.period = period;
        }

        if (type == null) {
            this.type = Cloud.Type.JiuZhuan;
        } else {
            this.type = type;
        }
        if (split == null) {
            this.split = Cloud.Split.NONE;
        } else {
            this.split = split;
        }

        this.count = count;
        this.date = date;

        // Runs last because buildUrl and getQid receive this partly built object, so every field
        // they may read has to be set first; after this, requestUrl and qid are fixed.
        CloudRequest.CloudRequestUrlBuilder<MarketRequestParameter> builder = getBuilder();
        requestUrl = builder.buildUrl(this);
        qid = builder.getQid(this);
    }

    /**
     * Only QKX and the five AI types have a builder; any other type, such as GC or ShuangTu, makes
     * the constructor throw RuntimeException, so no instance is ever created for it.
     */
    private CloudRequest.CloudRequestUrlBuilder<MarketRequestParameter> getBuilder() {
        switch (type) {
            case QKX:
                return new QKXUrlBuilder();
            case AIHYD:
                return new AihydUrlBuilder();
            case AIYJD:
                return new AiyjdUrlBuilder();
            case AISCRL:
                return new AiscrlUrlBuilder();
            case AIZYZS:
                return new AizyzsUrlBuilder();
            case AIDKBY:
                return new AidkbyUrlBuilder();
            default:
                break;
        }
        throw new RuntimeException("not implement");
    }


    @Override
    @NonNull
    public String getQid() {
        return qid;
    }

    @Override
    public boolean isSubscribe() {
        return subscribe;
    }

    @NonNull
    @Override
    public String getUrl() {
        return requestUrl;
    }

    @Override
    @NonNull
    public String toString() {
        return "RequestParam{" +
                "stockCode='" + stockCode + '\'' +
                ", start=" + start +
                ", subscribe=" + subscribe +
                ", period=" + period +
                ", type=" + type +
                ", split=" + split +
                ", count=" + count +
                ", date='" + date + '\'' +
                ", requestUrl='" + requestUrl + '\'' +
                ", qid='" + qid + '\'' +
                '}';
    }

    /**
     * Compares the constructor inputs field by field; requestUrl and qid take no part in equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MarketRequestParameter that = (MarketRequestParameter) o;

        if (start != that.start) {
            return false;
        }
        if (subscribe != that.subscribe) {
            return false;
        }
        if (count != that.count) {
            return false;
        }
        if (!Objects.equals(stockCode, that.stockCode)) {
            return false;
        }
        // Enum constants are singletons, so comparing by identity is enough for period, type and
        // split.
        if (period != that.period) {
            return false;
        }
        if (type != that.type) {
            return false;
        }
        if (split != that.split) {
            return false;
        }
        return Objects.equals(date, that.date);
    }

    /**
     * Hashes the same fields that equals compares, so equal parameters always hash alike. Each
     * step multiplies by 31 and adds the next field, with null counted as 0 and subscribe as 1 or
     * 0; for example, start 2 after stockCode hash h gives 31*h+2.
     */
    @Override
    public int hashCode() {
        int result = stockCode != null ? stockCode.hashCode() : 0;
        result = 31 * result + start;
        result = 31 * result + (subscribe ? 1 : 0);
        result = 31 * result + (period != null ? period.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (split != null ? split.hashCode() : 0);
        result = 31 * result + count;
        result = 31 * result + (date != null ? date.hashCode() : 0);
        return result;
    }

}
