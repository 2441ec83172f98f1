// Stands in for com.linkedin.android.spyglass.tokenization.QueryToken (Spyglass mentions library).
package com.linkedin.android.spyglass.tokenization;

import java.io.Serializable;

/** The @mention or #hashtag token being typed: its text with the leading symbol, if any. */
public class QueryToken implements Serializable {
    private final String tokenString;
    private final char explicitChar;

    public QueryToken(String tokenString) {
        this(tokenString, (char) 0);
    }

    public QueryToken(String tokenString, char explicitChar) {
        this.tokenString = tokenString == null ? "" : tokenString;
        this.explicitChar = explicitChar;
    }

    /** The token as typed, symbol included. */
    public String getTokenString() {
        return tokenString;
    }

    /** The token without its leading symbol. */
    public String getKeywords() {
        return explicitChar != 0 ? tokenString.substring(1) : tokenString;
    }

    public char getExplicitChar() {
        return explicitChar;
    }

    public boolean isExplicit() {
        return explicitChar != 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QueryToken && tokenString.equals(((QueryToken) o).tokenString);
    }

    @Override
    public int hashCode() {
        return tokenString.hashCode();
    }
}
