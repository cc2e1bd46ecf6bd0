/*
 * Tracks a vertical drag on the raw Y axis and turns it either into a taller header or into a
 * growing footer pull count, both scaled down by PULL_RATIO. On release, crossing triggerHeight
 * sets refreshing or loading, shows the matching progress view and calls the IXListViewListener.
 * The owner ends each phase with stopRefresh or stopLoadMore, and until then a second trigger of
 * the same kind is ignored. The header's height lives in its content view's layout params, so it
 * is both the visible size and part of the state.
 */
package com.jalvirel.auto.driver.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvirel.auto.driver.R;

/**
 * ListView with a pull-to-refresh header (always list position 0) and a load-more footer: pulling
 * the header down past its height refreshes, pulling up at the end or tapping the footer loads more.
 */
public class XListView extends ListView {
	/**
	 * Finger travel is divided by this: a 180 px drag opens the header by 100 px.
	 */
	private static final float PULL_RATIO = 1.8f;

	private final View headerContent;
	private final TextView headerHint;
	private final View headerProgress;
	private final View footer;
	private final View footerContent;
	private final TextView footerHint;
	private final View footerProgress;
	/** pull distance that triggers a refresh or a load */
	private final int triggerHeight;

	private IXListViewListener listener;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private boolean footerAdded;
	/**
	 * -1 marks that no ACTION_DOWN has been seen, so the first move counts as zero travel and does
	 * not jump.
	 */
	private float lastY = -1;
	/**
	 * Accumulated upward pull past the list's end, in scaled pixels; reset to 0 on every release.
	 */
	private int footerPull;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels: 120 px at density 2.
		triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		addHeaderView(header);
		// The header starts collapsed; only a pull opens it.
		setHeaderHeight(0);

		footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer row stays in the list but shows nothing until setPullLoadEnable(true).
		footerContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The flag keeps repeated setAdapter calls from adding a second footer; adding it before
		// super.setAdapter lets the list wrap the adapter with the footer included.
		if (!footerAdded) {
			footerAdded = true;
			// Marked not selectable, so item clicks skip it and only its own click listener starts
			// a load.
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		// Checking the flag makes a repeated or early stop a no-op.
		if (refreshing) {
			refreshing = false;
			headerProgress.setVisibility(View.GONE);
			headerHint.setText(R.string.xlistview_header_hint_normal);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerProgress.setVisibility(View.GONE);
			footerHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Upward moves give a negative delta, downward a positive one.
			float deltaY = lastY == -1 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header grows only while the top row is visible and the header is already open or
			// the finger moves down; moving up shrinks it again.
			if (getFirstVisiblePosition() == 0 && (headerHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(headerHeight() + (int) (deltaY / PULL_RATIO));
				// Keeps the header pinned at the top while it changes height.
				setSelection(0);
				if (!refreshing) {
					headerHint.setText(headerHeight() > triggerHeight ? R.string.xlistview_header_hint_ready
							: R.string.xlistview_header_hint_normal);
				}
			} else if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1
					&& (footerPull > 0 || deltaY < 0)) {
				// An upward 30 px step adds 16 (30 / 1.8 truncated); clamping at 0 stops a
				// downward move from going negative.
				footerPull = Math.max(0, footerPull - (int) (deltaY / PULL_RATIO));
				footerHint.setText(footerPull > triggerHeight ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// A refresh starts only if the header was released above triggerHeight and no refresh
			// is running.
			if (!refreshing && headerHeight() > triggerHeight) {
				refreshing = true;
				headerProgress.setVisibility(View.VISIBLE);
				headerHint.setText(R.string.xlistview_header_hint_loading);
				if (listener != null) {
					listener.onRefresh();
				}
			}
			// During a refresh the header stays open at triggerHeight; otherwise it collapses.
			setHeaderHeight(refreshing ? triggerHeight : 0);
			if (footerPull > triggerHeight) {
				startLoadMore();
			}
			footerPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// This guard also covers footer taps, so a tap while loading or with paging off does
		// nothing.
		if (!pullLoadEnable || loading) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText(R.string.xlistview_header_hint_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int headerHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		// Negative heights from shrinking are clamped to 0.
		lp.height = Math.max(0, height);
		headerContent.setLayoutParams(lp);
	}

	/** 下拉刷新、上拉加载 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
