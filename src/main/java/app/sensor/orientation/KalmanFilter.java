/*
 * A two-state Kalman filter that tracks an angle and the bias of a rate sensor. Each step
 * integrates the bias-corrected rate, grows the 2x2 covariance by process noise scaled with dt,
 * then corrects angle and bias toward the measured angle. update and updateSecondary run the same
 * steps on separate angles but share bias, covariance and residual, so calling both on one
 * instance makes them affect each other.
 */
package app.sensor.orientation;

public class KalmanFilter {
    private float angleNoiseAlt = 10.f;
    private float angleNoise = 10.f;
    private float rateNoise = 30.f;
    private float measurementNoise = 30.f;
    private float angle = 0.f;
    private float angleAlt = 0.f;
    private float residual = 0.f;
    private float biasEstimate = 0.f;
    /**
     * The covariance starts at zero. On the first step with dt 0.01, P00 becomes 0.1 and P11 0.3
     * while P10 stays 0, so K0 = 0.1 / 30.1 (about 0.003) and K1 = 0, leaving the bias uncorrected
     * on that step.
     */
    private float[][] covariance = new float[2][2];


    public KalmanFilter() {
        covariance[0][0] = 0.f;
        covariance[0][1] = 0.f;
        covariance[1][0] = 0.f;
        covariance[1][1] = 0.f;
    }

    public float update(float newAngle, float newRate, float dt) {
        // The bias-corrected rate is kept for getResidual, so callers can integrate it themselves.
        residual = newRate - this.biasEstimate;
        this.angle += dt * residual;
        this.covariance[0][0] += dt * (dt * this.covariance[1][1] - this.covariance[0][1] - this.covariance[1][0] + this.angleNoise);
        this.covariance[0][1] -= dt * this.covariance[1][1];
        this.covariance[1][0] -= dt * this.covariance[1][1];
        this.covariance[1][1] += this.rateNoise * dt;
        float S = this.covariance[0][0] + this.measurementNoise;

        float[] K = new float[2];
        K[0] = this.covariance[0][0] / S;
        K[1] = this.covariance[1][0] / S;

        float y = newAngle - this.angle;
        this.angle += K[0] * y;
        this.biasEstimate += K[1] * y;

        // The old values are copied first because the lines below overwrite entries they still
        // need to read.
        float t00 = this.covariance[0][0];
        float t01 = this.covariance[0][1];

        this.covariance[0][0] -= K[0] * t00;
        this.covariance[0][1] -= K[0] * t01;
        this.covariance[1][0] -= K[1] * t00;
        this.covariance[1][1] -= K[1] * t01;
        return this.angle;
    }

    public float getResidual() {
        return residual;
    }

    public float updateSecondary(float newAngle, float newRate, float dt) {
        this.residual = newRate - this.biasEstimate;
        this.angleAlt += dt * this.residual;
        this.covariance[0][0] += dt * (dt * this.covariance[1][1] - this.covariance[0][1] - this.covariance[1][0] + this.angleNoiseAlt);
        this.covariance[0][1] -= dt * this.covariance[1][1];
        this.covariance[1][0] -= dt * this.covariance[1][1];
        this.covariance[1][1] += this.rateNoise * dt;

        float S = this.covariance[0][0] + this.measurementNoise;

        float[] K = new float[2];
        K[0] = this.covariance[0][0] / S;
        K[1] = this.covariance[1][0] / S;

        float y = newAngle - this.angleAlt;
        this.angleAlt += K[0] * y;
        this.biasEstimate += K[1] * y;

        float t00 = this.covariance[0][0];
        float t01 = this.covariance[0][1];

        this.covariance[0][0] -= K[0] * t00;
        this.covariance[0][1] -= K[0] * t01;
        this.covariance[1][0] -= K[1] * t00;
        this.covariance[1][1] -= K[1] * t01;
        return this.angleAlt;
    }

    /**
     * Sets only the primary angle; covariance, bias and angleAlt keep their values.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }
}
