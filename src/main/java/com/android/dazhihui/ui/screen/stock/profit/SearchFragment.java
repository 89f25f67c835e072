/*
 * Turns what is typed in the stock input into a search request and shows the matches as a tappable
 * list. afterTextChanged skips repeats and sends a request unless the input is empty.
 * handleResponse accepts only the reply to the newest request and parses it into three parallel
 * lists. showResults copies those lists into the fields, rebuilds the adapter rows and reports the
 * count. A tap hands the name, code and market type at that index to onStockSelectListener.
 */
package com.android.dazhihui.ui.screen.stock.profit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.KeyboardUtil;

import java.util.ArrayList;

/**
 * Stock search under the stock input of AddEditStockActivity. Each new input goes out as a 2939
 * query; the reply (2943: a list of code, name, type; 2939: one stock) fills the list, and its
 * size is told to onListCountListener. A tapped stock goes to onStockSelectListener.
 */
public class SearchFragment extends BaseFragment implements TextWatcher, AdapterView.OnItemClickListener {

    public interface OnStockSelectListener {
        void onStockSelected(String name, String code, int marketType);
    }

    public interface OnListCountListener {
        void onListCountChanged(int listCount);
    }

    public EditText editText;
    public KeyboardUtil keyboardHelper;
    public OnStockSelectListener onStockSelectListener;
    public OnListCountListener onListCountListener;
    public ListView listView;
    public ArrayAdapter<String> adapter;
    /**
     * codes, names and types are parallel: index i in each, and row i of the adapter, describe the
     * same stock, so showResults always replaces all three together.
     */
    public final ArrayList<String> codes = new ArrayList<>();
    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<Integer> types = new ArrayList<>();
    /**
     * Holds only the newest request. A reply whose request is not this object is ignored, so a
     * slow answer to an older input cannot overwrite newer results.
     */
    public NioRequest searchRequest;
    /**
     * The normalised form of the last handled input, used to skip events that change nothing after
     * trimming and upper-casing.
     */
    public String lastInput = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        mRootView = listView;
        return listView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // "600 " and "600" both normalise to "600", so the second sends no request; "abc" becomes
        // "ABC".
        String input = s.toString().trim().toUpperCase();
        if (input.equals(lastInput)) {
            return;
        }
        lastInput = input;
        if (input.length() == 0) {
            // Dropping the pending request makes any late reply be ignored; the list is then
            // emptied and a count of 0 is reported.
            searchRequest = null;
            showResults(new ArrayList<String>(), new ArrayList<String>(), new ArrayList<Integer>());
            return;
        }
        WrapRequest wrap = new WrapRequest(2939);
        wrap.writeString(input);
        searchRequest = new NioRequest(wrap);
        searchRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(searchRequest);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // For any other request or response type, nothing changes.
        if (request != searchRequest || !(response instanceof NioResponse)) {
            return;
        }
        NioResponse.ResponseData data = ((NioResponse) response).getData();
        if (data == null || data.data == null || data.data.length == 0) {
            return;
        }
        ArrayList<String> c = new ArrayList<>();
        ArrayList<String> n = new ArrayList<>();
        ArrayList<Integer> t = new ArrayList<>();
        ParseResponse reader = new ParseResponse(data.data);
        try {
            // The 2943 layout is a short count, then for each stock a string code, a string name
            // and one type byte, read in that order.
            if (data.protocolType == 2943) {
                int count = reader.readShort();
                for (int i = 0; i < count; i++) {
                    c.add(reader.readString());
                    n.add(reader.readString());
                    t.add((int) reader.readByte());
                }
            } else if (data.protocolType == 2939) {
                c.add(reader.readString());
                n.add(reader.readString());
                t.add((int) reader.readByte());
            } else {
                return;
            }
        } catch (Exception e) {
            // A reply that cannot be parsed leaves the previous results and count untouched; the
            // reader is still closed in finally.
            return;
        } finally {
            reader.close();
        }
        showResults(c, n, t);
    }

    private void showResults(ArrayList<String> c, ArrayList<String> n, ArrayList<Integer> t) {
        codes.clear();
        codes.addAll(c);
        names.clear();
        names.addAll(n);
        types.clear();
        types.addAll(t);
        // The adapter is null before onCreateView, but the results are still stored and the count
        // is still reported.
        if (adapter != null) {
            adapter.clear();
            for (int i = 0; i < codes.size(); i++) {
                // Row text is the name, two spaces, then the code, e.g. "ABC" and "600000" give
                // "ABC  600000".
                adapter.add(names.get(i) + "  " + codes.get(i));
            }
            adapter.notifyDataSetChanged();
        }
        if (onListCountListener != null) {
            onListCountListener.onListCountChanged(codes.size());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a tap at a stale position or a tap made with no listener set.
        if (position < 0 || position >= codes.size() || onStockSelectListener == null) {
            return;
        }
        onStockSelectListener.onStockSelected(names.get(position), codes.get(position), types.get(position));
    }
}
