/*
 * Decrypt ignores both arguments and throws GeneralSecurityException on every call.
 */
package com.meltavex.mobile.rmsdk.core;

import java.security.GeneralSecurityException;

/**
 * 解密保存的加密uid。本SDK只保存明文uid，树中也没有密钥（调用方传入的是占位符），
 * 所以不解密：抛出异常，调用方得到null
 */
class EncryptUtils {

    static String Decrypt(String src, String key) throws GeneralSecurityException {
        throw new GeneralSecurityException("no key to decrypt the stored uid");
    }
}
