package com.norvino.library.holocountownapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvino.holocountownappfree.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Dialog that shows an expired countdown item's colour, title, date and note, with a Done button
 * that closes it and a Delete button that deletes the item. The item is kept in a static field,
 * which the delete listener also reads, so only one expired item is shown at a time and each new
 * instance replaces it.
 */
public final class ExpiredDetailFragment extends DialogFragment {

    public static CountdownItem expiredInfo;

    static ExpiredDetailFragment newInstance(final CountdownItem countdownItem) {
        ExpiredDetailFragment fragment = new ExpiredDetailFragment();
        // Set before the dialog is created, because onCreateDialog reads it; it is not in the
        // fragment arguments, so a recreated fragment sees whatever item was stored last.
        ExpiredDetailFragment.expiredInfo = countdownItem;
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder expiredBuilder = new AlertDialog.Builder(getActivity());
        final View expiredView = getActivity().getLayoutInflater().inflate(
                R.layout.expired_detail_fragment, null);
        final View color = expiredView.findViewById(
                R.id.detail_expired_header);
        // A null or empty colour leaves the layout's own header background.
        if (ExpiredDetailFragment.expiredInfo.color != null
                && !ExpiredDetailFragment.expiredInfo.color.equals("")) {
            color.setBackgroundColor(Color.parseColor(ExpiredDetailFragment
                    .expiredInfo.color));
        }

        TextView notePre = (TextView) expiredView.findViewById(R.id.expired_note_pre);
        TextView note = (TextView) expiredView.findViewById(R.id.expired_note);
        final TextView title = (TextView) expiredView.findViewById(R.id.expired_title);
        title.setText(ExpiredDetailFragment.expiredInfo.title);
        final Calendar calendar = ExpiredDetailFragment.expiredInfo.date;
        // Pattern " d yyyy" yields a leading space, an unpadded day and a four-digit year, for
        // example " 5 " and then the year; the month name is put in front of it below.
        String dateString = new SimpleDateFormat(" d yyyy").format(calendar.getTime());
        // Calendar.MONTH counts from zero; the cases below from one.
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthText = "";
        // The month name comes from string resources so it follows the app's locale; a value
        // outside 1 to 12 leaves no name.
        switch (month) {
            case 1:
                monthText = getString(R.string.january);
                break;
            case 2:
                monthText = getString(R.string.february);
                break;
            case 3:
                monthText = getString(R.string.march);
                break;
            case 4:
                monthText = getString(R.string.april);
                break;
            case 5:
                monthText = getString(R.string.may);
                break;
            case 6:
                monthText = getString(R.string.june);
                break;
            case 7:
                monthText = getString(R.string.july);
                break;
            case 8:
                monthText = getString(R.string.august);
                break;
            case 9:
                monthText = getString(R.string.september);
                break;
            case 10:
                monthText = getString(R.string.october);
                break;
            case 11:
                monthText = getString(R.string.november);
                break;
            case 12:
                monthText = getString(R.string.december);
                break;
            default:
                monthText = "";
        }
        monthText = monthText + dateString;
        TextView date = (TextView) expiredView.findViewById(R.id.expired_date);
        date.setText(monthText);
        note.setText(ExpiredDetailFragment.expiredInfo.note);
        // With an empty note the note's label is hidden too, not only the empty text.
        if (ExpiredDetailFragment.expiredInfo.note.equals("")) {
            notePre.setVisibility(View.GONE);
        }
        expiredBuilder.setView(expiredView);

        final Activity delete = getActivity();
        // The same fragment is passed both as owner and as the fragment to remove, so both buttons
        // remove this dialog.
        expiredBuilder.setNegativeButton(getString(R.string.done),
                new ExpiredNegativeClickListener(this, this));
        expiredBuilder.setPositiveButton(getString(R.string.delete),
                new DeleteExpiredClickListener(this, delete, this));
        return expiredBuilder.create();
    }
}
