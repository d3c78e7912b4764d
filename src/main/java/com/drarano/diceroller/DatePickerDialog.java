package com.drarano.diceroller;

public interface DatePickerDialog {

    /**
     * Declares no methods; DatePickerFragment names the platform listener by its full name.
     */
    public interface OnDateSetListener
    {
    }
}
