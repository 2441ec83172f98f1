// Stands in for Facebook SDK login: LoginLogger. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.login;

public class LoginLogger {}
