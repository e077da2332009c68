package com.github.elvonia.rankedhelp.help;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits help entries into pages of at most {@code limit} entries each.
 */
public class HelpPaginator {

	private List<List<HelpEntry>> pages;

	public HelpPaginator(List<HelpEntry> unformatted, int limit) {
		List<List<HelpEntry>> partitions = new ArrayList<>();
		// Pages are subList views backed by the input list, so changing that list later changes
		// the pages.
		for (int i = 0; i < unformatted.size(); i += limit) {
			partitions.add(unformatted.subList(i, Math.min(i + limit, unformatted.size())));
		}
		this.pages = partitions;
	}
	/**
	 * Throws IndexOutOfBoundsException for a page outside 0 to pageCount() - 1, never null.
	 */
	public List<HelpEntry> getPage(int page) {
		return pages.get(page);
	}
	/**
	 * Number of pages, 0 when there were no entries.
	 */
	public int pageCount() {
		return pages.size();
	}
}
