package com.lanbefen.myrecharge;

/**
 * The wallet and member services use the same AES scheme as the login.
 */
public class AESEncryptWallet extends AESEncrypt {
}
