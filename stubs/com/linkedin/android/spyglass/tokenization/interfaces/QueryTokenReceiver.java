// Stands in for com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver (Spyglass).
package com.linkedin.android.spyglass.tokenization.interfaces;

import com.linkedin.android.spyglass.tokenization.QueryToken;
import java.util.List;

/** Receives each query token the edit text finds; returns the names of the buckets it fills. */
public interface QueryTokenReceiver {
    List<String> onQueryReceived(QueryToken queryToken);
}
