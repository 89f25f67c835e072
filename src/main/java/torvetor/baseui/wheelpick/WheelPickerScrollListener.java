package torvetor.baseui.wheelpick;

public interface WheelPickerScrollListener {


    /**
     * Invoke when the scrolled position in a wheel picker changes.
     *
     * @param positionOffsetPixels
     */
    void onWheelScrolled(int positionOffsetPixels);

    /**
     * Receives only the index; look up the item in the picker's data list.
     */
    void onWheelSelected(int position);

    void onWheelScrollStateChanged(int state);

}
