// Stand-in for the channel's sign-in and billing SDK.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
