// Stands in for Google Mobile Ads' LoadAdError.
package adrequest;

public class AdLoadFailure {
}
