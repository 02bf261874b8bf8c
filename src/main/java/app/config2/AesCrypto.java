package app.config2;

/** The AES helpers under the name the config cache calls; the work is CryptoUtils'. */
public final class AesCrypto extends CryptoUtils {
    private AesCrypto() {
    }
}
