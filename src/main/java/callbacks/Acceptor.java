package callbacks;

/** Accepts a value and answers a result. */
public interface Acceptor {
    Object accept_2(Object value);
}
