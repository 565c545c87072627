/*
 * Declares a check of a user name and password that returns whether they are accepted.
 */
package unnamed;

public interface Authenticator {
    
    boolean authenticate(String userName, String password);
}
