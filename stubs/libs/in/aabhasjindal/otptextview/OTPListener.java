// Stand-in for the unserved OtpView library: told of each edit of an OtpTextView and of the complete code.
package in.aabhasjindal.otptextview;

public interface OTPListener {
    void onInteractionListener();

    void onOTPComplete(String otp);
}
