/*
 * A fixed lookup table that tells greenrobot EventBus which event-handling method each listed
 * subscriber class has, so EventBus need not scan the class for them. The static block fills the
 * map once, when the class is initialized, through putIndex; getSubscriberInfo only reads it
 * afterwards. Each entry names one method, the event class it takes and MAIN thread mode, and
 * passes true so EventBus also checks the superclass. Lookup is by exact class.
 */
package android.dazhihui.ui;

import com.android.dazhihui.ui.delegate.screen.fundauto.FundAutoInvestmentActivity;
import com.android.dazhihui.ui.delegate.screen.fundauto.RefreshModel;
import com.android.dazhihui.ui.delegate.screen.margin.ContractBookFragment;
import com.android.dazhihui.ui.delegate.screen.margin.MarginColScreen;
import com.android.dazhihui.ui.model.CheckChangedModel;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.torvetor.event.LoginStatusChangeEvent;
import com.torvetor.event.TypeFaceEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Written only during class initialization and never changed afterwards; keys are the
     * subscriber classes themselves.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX = new HashMap();

    static {
        putIndex(new SimpleSubscriberInfo(MarginColScreen.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onLoginStatusChanged", LoginStatusChangeEvent.class, ThreadMode.MAIN)}));
        putIndex(new SimpleSubscriberInfo(BaseActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onTypeFaceChange", TypeFaceEvent.class, ThreadMode.MAIN)}));
        putIndex(new SimpleSubscriberInfo(BaseFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onTypeFaceChange", TypeFaceEvent.class, ThreadMode.MAIN)}));
        putIndex(new SimpleSubscriberInfo(ContractBookFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("handleHeadCheckChanged", CheckChangedModel.class, ThreadMode.MAIN)}));
        putIndex(new SimpleSubscriberInfo(FundAutoInvestmentActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("handleFundingEvent", RefreshModel.class, ThreadMode.MAIN)}));
    }

    private static void putIndex(SubscriberInfo info) {
        // A second entry for the same class would replace the first, because the key is the
        // subscriber class.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Classes not registered in the static block give null here.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        return info != null ? info : null;
    }
}
