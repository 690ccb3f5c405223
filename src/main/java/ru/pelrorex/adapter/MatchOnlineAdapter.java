/*
 * Lists live match events as rows that cannot be clicked, each with an optional minute label, an
 * icon chosen from the event type string and text rendered from HTML. setItems rebuilds the
 * message list, dropping entries with blank content, and notifies the list. getView inflates
 * match_online_content_row once per recycled row and rebinds its ItemHolder. When an icon is
 * shown, the text's first line is indented by match_event_indent while wrapped lines start at the
 * margin.
 */
package ru.pelrorex.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.text.style.ParagraphStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.pelrorex.api.tournament.object.MessageData;
import ru.pelrorex.khl.R;

public class MatchOnlineAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity mActivity;
	private ArrayList<MessageData> messages;

	public MatchOnlineAdapter(Activity activity) {
		mActivity = activity;
		setInflater(LayoutInflater.from(activity));
	}

	/**
	 * Every row reports itself as disabled, so the list ignores taps on it and draws no selection.
	 */
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		// messages stays null until setMessages or setItems runs, so the count falls back to 0
		// until then.
		return getMessages() == null ? 0 : getMessages().size();
	}

	@Override
	public MessageData getItem(int position) {
		return getMessages().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		MessageData item = getMessages().get(position);

		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.match_online_content_row, parent, false);
			holder = new ItemHolder();
			holder.position = position;

			holder.time = (TextView) convertView.findViewById(R.id.tvTime);
			holder.content = (TextView) convertView.findViewById(R.id.tvContent);
			holder.type = (ImageView) convertView.findViewById(R.id.ivMatchEventType);
			convertView.setTag(holder);

		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// time
		int time = Integer.parseInt(item.getMinute());
		// Zero or negative minutes show an empty label. Other values fill the match_online_time
		// format with the minute text as received, for example "12".
		if (time <= 0) {
			holder.time.setText("");
		} else {
			holder.time.setText(String.format(mActivity.getString(R.string.match_online_time),
					item.getMinute()));
		}

		holder.position = position;

		// event type icon
		String eventType = item.getType();
		// Known types are matched case-sensitively. A null type hides the icon and shows the plain
		// rendered content.
		if (eventType != null) {
			boolean hasIcon = false;
			if (eventType.equals("attention")) {
				holder.type.setImageDrawable(mActivity.getResources().getDrawable(
						R.drawable.ic_matchevent_attention));
				hasIcon = true;
			} else if (eventType.equals("ball")) {
				holder.type.setImageDrawable(mActivity.getResources().getDrawable(
						R.drawable.ic_matchevent_ball));
				hasIcon = true;
			} else if (eventType.equals("redcard")) {
				holder.type.setImageDrawable(mActivity.getResources().getDrawable(
						R.drawable.ic_matchevent_redcard));
				hasIcon = true;
			} else if (eventType.equals("yellowcard")) {
				holder.type.setImageDrawable(mActivity.getResources().getDrawable(
						R.drawable.ic_matchevent_yellowcard));
				hasIcon = true;
			} else if (eventType.equals("zamena")) {
				holder.type.setImageDrawable(mActivity.getResources().getDrawable(
						R.drawable.ic_matchevent_zamena));
				hasIcon = true;
			} else if (eventType.equals("puck")) {
				holder.type.setImageDrawable(mActivity.getResources().getDrawable(
						R.drawable.ic_matchevent_puck));
				hasIcon = true;
			} else if (eventType.equals("fight")) {
				holder.type.setImageDrawable(mActivity.getResources().getDrawable(
						R.drawable.ic_matchevent_fight));
				hasIcon = true;
			}

			if (hasIcon) {
				holder.type.setVisibility(View.VISIBLE);

				SpannableString styledSource = new SpannableString(Html.fromHtml(item.getContent()));

				int indent = mActivity.getResources().getDimensionPixelSize(
						R.dimen.match_event_indent);
				// The first line is indented by indent pixels and later lines by 0.
				ParagraphStyle paragraphStyle = new LeadingMarginSpan.Standard(indent, 0);

				// The span covers the whole text, from 0 to its length.
				styledSource.setSpan(paragraphStyle, 0, styledSource.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				// The text is set as a spannable buffer so the leading-margin span stays attached.
				holder.content.setText(styledSource, TextView.BufferType.SPANNABLE);
			} else {
				// A type string that matches none of the known events gets neither an icon nor the
				// indent.
				holder.type.setVisibility(View.GONE);
				holder.content.setText(Html.fromHtml(item.getContent()));
			}
		} else {
			holder.type.setVisibility(View.GONE);
			holder.content.setText(Html.fromHtml(item.getContent()));
		}

		return convertView;
	}

	/**
	 * Getters and setters
	 */

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public ArrayList<MessageData> getMessages() {
		return messages;
	}

	/**
	 * Stores the list by reference and, unlike setItems, does not call notifyDataSetChanged, so
	 * callers must notify the list themselves.
	 */
	public void setMessages(ArrayList<MessageData> messages) {
		this.messages = messages;
	}

	/**
	 * Builds a new list from the array, keeping only items whose trimmed content is non-empty:
	 * content that is "  " or null is skipped, while " Goal " is kept with its spaces. A null
	 * array leaves an empty list.
	 */
	public void setItems(MessageData[] items) {
		setMessages(new ArrayList<MessageData>());

		for (int i = 0; items != null && i < items.length; i++) {
			MessageData item = items[i];
			String trimmed = item.getContent() == null ? null : item.getContent().trim();
			if (trimmed != null && !trimmed.equals("")) {
				getMessages().add(item);
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Internal classes
	 */
	static class ItemHolder {
		TextView time;
		TextView content;
		ImageView type;

		int position = 0;
	}

}
