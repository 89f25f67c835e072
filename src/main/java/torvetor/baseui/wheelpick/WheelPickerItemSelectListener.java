package torvetor.baseui.wheelpick;

/**
 * data is untyped, so listeners cast it to the item type of the list they gave the picker.
 */
public interface WheelPickerItemSelectListener {
    /**
     * Invoke when item is selected.
     *
     * @param picker             wheel picker.
     * @param data               current item data.
     * @param position           the position in current data list of wheel picker.
     */
    void onItemSelected(WheelPicker picker, Object data, int position);
}
