/*
 * Smooths a motion trajectory with seven independent scalar Kalman filters, one each for scale
 * X/Y, translation X/Y, pitch, roll and yaw. A caller loads one frame's deltas with setFilterData
 * or the setDelta setters, then calls applyKFilter. For each channel that call adds the delta to a
 * running raw sum, moves the filtered estimate toward that sum, and returns the delta shifted by
 * the gap between estimate and sum. All of this state persists across calls, so one instance
 * serves one stream and frames must arrive in order.
 */
package com.norrodor.VidStab;

public class VidStab {
        private static final String TAG = "VidStab";
        /**
         * Counts applyKFilter calls per channel; its only use is to skip the filter update on the
         * first call, so the first frame's estimate stays at 0.
         */
        private long framecountScaleX = 0;
        private long framecountScaleY = 0;
        private long framecountTransX = 0;
        private long framecountTransY = 0;
        private long framecountPitch = 0;
        private long framecountRoll = 0;
        private long framecountYaw = 0;
        /**
         * Error variance P per channel, starting at 1 and rewritten by each KFilter step; this
         * high start gives a first gain near 0.8, so early estimates follow the sums closely.
         */
        private double mErrscaleX = 1, mErrscaleY = 1, mErrtransX = 1, mErrtransY = 1, mErrPitch = 1, mErrYaw = 1, mErrRoll = 1;
        /**
         * Process noise Q; the float literal is widened to double, so the value is the nearest
         * float to 0.004 rather than the nearest double.
         */
        private static final double Q1 = 0.004f;
        private double mQScaleX = Q1, mQScaleY = Q1, mQTransX = Q1, mQTransY = Q1, mQPitch = Q1, mQYaw = Q1, mQRoll = Q1;
        /**
         * Measurement noise R; a larger R relative to Q lowers the gain, giving a smoother
         * estimate that follows the sums more slowly.
         */
        private static final double R1 = 0.25;
        private double mRScaleX = R1, mRScaleY = R1, mRTransX = R1, mRTransY = R1, mRPitch = R1, mRYaw = R1, mRRoll = R1;
        /**
         * Running sums of the input deltas, forming the raw cumulative trajectory that each
         * KFilter step uses as its measurement.
         */
        private double mSumScaleX = 0, mSumScaleY = 0, mSumTransX = 0, mSumTransY = 0, mSumPitch = 0, mSumYaw = 0, mSumRoll = 0;
        /**
         * Filtered trajectory estimates, starting at 0 and changed only by the KFilter steps.
         */
        private double mScaleX = 0;
        private double mScaleY = 0;
        private double mTransX = 0;
        private double mTransY = 0;
        private double mPitch = 0;
        private double mYaw = 0;
        private double mRoll = 0;
        private double mDiffScaleX = 0;
        private double mDiffScaleY = 0;
        private double mDiffTransX = 0;
        private double mDiffTransY = 0;
        private double mDiffPitch = 0;
        private double mDiffYaw = 0;
        private double mDiffRoll = 0;
        private double mDeltaScaleX = 0;
        private double mDeltaScaleY = 0;
        private double mDeltaTransX = 0;
        private double mDeltaTransY = 0;
        private double mDeltaPitch = 0;
        private double mDeltaYaw = 0;
        private double mDeltaRoll = 0;

        /**
         * Loads one frame's input; if this is skipped before the next applyKFilter, the previous
         * corrected deltas are summed again as input.
         */
        public void setFilterData(FilterData data) {
                mDeltaScaleX = data.getScaleX();
                mDeltaScaleY = data.getScaleY();
                mDeltaTransX = data.getTransX();
                mDeltaTransY = data.getTransY();
                mDeltaPitch = data.getPitch();
                mDeltaRoll = data.getRoll();
                mDeltaYaw = data.getYaw();
        }

        public void setDeltaScaleX(double deltaScaleX) {
                mDeltaScaleX = deltaScaleX;
        }
        public void setDeltaScaleY(double deltaScaleY) {
                mDeltaScaleY = deltaScaleY;
        }
        public void setDeltaTransX(double deltaTransX) {
                mDeltaTransX = deltaTransX;
        }
        public void setDeltaTransY(double deltaTransY) {
                mDeltaTransY = deltaTransY;
        }
        public void setDeltaPitch(double deltaPitch) {
                mDeltaPitch = deltaPitch;
        }
        public void setDeltaRoll(double deltaRoll) {
                mDeltaRoll = deltaRoll;
        }
        public void setDeltaYaw(double deltaYaw) {
                mDeltaYaw = deltaYaw;
        }

        /**
         * No channel reads another's state, so the order of these seven calls does not change the
         * result.
         */
        public FilterData applyKFilter() {
                mDeltaScaleX = applyKFilterScaleX();
                mDeltaScaleY = applyKFilterScaleY();
                mDeltaTransX = applyKFilterTransX();
                mDeltaTransY = applyKFilterTransY();
                mDeltaPitch =  applyKFilterPitch();
                mDeltaRoll = applyKFilterRoll();
                mDeltaYaw = applyKFilterYaw();

                return new FilterData(mDeltaScaleX, mDeltaScaleY, mDeltaTransX, mDeltaTransY, mDeltaPitch, mDeltaRoll, mDeltaYaw);
        }
        /**
         * With the starting constants, a first call with delta 2 gives sum 2, no filter step and
         * estimate 0, so it returns 2 + (0 - 2) = 0. A second call with delta 2 gives sum 4: P =
         * 1.004, k ≈ 0.801, estimate ≈ 3.203, diff ≈ -0.797, returned delta ≈ 1.203. A negative
         * diff means the raw sum is ahead of the smoothed estimate, which shrinks the output.
         */
        public double applyKFilterScaleX() {
                mSumScaleX += mDeltaScaleX;
                if (framecountScaleX > 0) KFilterScaleX();
                framecountScaleX += 1;
                mDiffScaleX = mScaleX - mSumScaleX;
                mDeltaScaleX = mDeltaScaleX + mDiffScaleX;
                return mDeltaScaleX;
        }
        public double applyKFilterScaleY() {
                mSumScaleY += mDeltaScaleY;
                if (framecountScaleY > 0) KFilterScaleY();
                framecountScaleY += 1;
                mDiffScaleY = mScaleY - mSumScaleY;
                mDeltaScaleY = mDeltaScaleY + mDiffScaleY;
                return mDeltaScaleY;
        }
        public double applyKFilterTransX() {
                mSumTransX += mDeltaTransX;
                if (framecountTransX > 0) KFilterTransX();
                framecountTransX += 1;
                mDiffTransX = mTransX - mSumTransX;
                mDeltaTransX = mDeltaTransX + mDiffTransX;
                return mDeltaTransX;
        }
        public double applyKFilterTransY() {
                mSumTransY += mDeltaTransY;
                if (framecountTransY > 0) KFilterTransY();
                framecountTransY += 1;
                mDiffTransY = mTransY - mSumTransY;
                mDeltaTransY = mDeltaTransY + mDiffTransY;
                return mDeltaTransY;
        }
        public double applyKFilterPitch() {
                mSumPitch += mDeltaPitch;
                if (framecountPitch > 0) KFilterPitch();
                framecountPitch += 1;
                mDiffPitch = mPitch - mSumPitch;
                mDeltaPitch = mDeltaPitch + mDiffPitch;
                return mDeltaPitch;
        }
        public double applyKFilterRoll() {
                mSumRoll += mDeltaRoll;
                if (framecountRoll > 0) KFilterRoll();
                framecountRoll += 1;
                mDiffRoll = mRoll - mSumRoll;
                mDeltaRoll = mDeltaRoll + mDiffRoll;
                return mDeltaRoll;
        }
        public double applyKFilterYaw() {
                mSumYaw += mDeltaYaw;
                if (framecountYaw > 0) KFilterYaw();
                framecountYaw += 1;
                mDiffYaw = mYaw - mSumYaw;
                mDeltaYaw = mDeltaYaw + mDiffYaw;
                return mDeltaYaw;
        }

        /**
         * Moves every estimate one step toward the current sums without adding deltas or counting
         * frames; calling it between applyKFilter calls adds extra updates and shrinks the error
         * variances further.
         */
        public void KFilter() {
                KFilterScaleX();
                KFilterScaleY();
                KFilterTransX();
                KFilterTransY();
                KFilterPitch();
                KFilterRoll();
                KFilterYaw();
        }
        /**
         * One scalar Kalman step with a constant-position model: predict by adding Q to P, compute
         * gain k = P/(P+R), move the estimate a fraction k toward the sum, then scale P by 1-k. P
         * settles where P + Q ≈ 0.0337, giving k ≈ 0.119 for Q = 0.004 and R = 0.25.
         */
        public void KFilterScaleX() {
                double y = mSumScaleX;
                double R = mRScaleX;
                double Q = mQScaleX;
                double P = mErrscaleX;
                P = P + Q;
                double k = P / (P + R);
                mScaleX = mScaleX + k * (y - mScaleX);
                P = (1 - k) * P;
                mErrscaleX = P;
        }
        public void KFilterScaleY() {
                double y = mSumScaleY;
                double R = mRScaleY;
                double Q = mQScaleY;
                double P = mErrscaleY;
                P = P + Q;
                double k = P / (P + R);
                mScaleY = mScaleY + k * (y - mScaleY);
                P = (1 - k) * P;
                mErrscaleY = P;
        }
        public void KFilterTransX() {
                double y = mSumTransX;
                double R = mRTransX;
                double Q = mQTransX;
                double P = mErrtransX;
                P = P + Q;
                double k = P / (P + R);
                mTransX = mTransX + k * (y - mTransX);
                P = (1 - k) * P;
                mErrtransX = P;
        }
        public void KFilterTransY() {
                double y = mSumTransY;
                double R = mRTransY;
                double Q = mQTransY;
                double P = mErrtransY;
                P = P + Q;
                double k = P / (P + R);
                mTransY = mTransY + k * (y - mTransY);
                P = (1 - k) * P;
                mErrtransY = P;
        }
        /**
         * P and k depend only on Q, R and the number of steps taken, never on the sums, so
         * channels updated equally often share the same gain each frame.
         */
        public void KFilterPitch() {
                double y = mSumPitch;
                double R = mRPitch;
                double Q = mQPitch;
                double P = mErrPitch;
                P = P + Q;
                double k = P / (P + R);
                mPitch = mPitch + k * (y - mPitch);
                P = (1 - k) * P;
                mErrPitch = P;
        }

        public void KFilterRoll() {
                double y = mSumRoll;
                double R = mRRoll;
                double Q = mQRoll;
                double P = mErrRoll;
                P = P + Q;
                double k = P / (P + R);
                mRoll = mRoll + k * (y - mRoll);
                P = (1 - k) * P;
                mErrRoll = P;
        }

        public void KFilterYaw() {
                double y = mSumYaw;
                double R = mRYaw;
                double Q = mQYaw;
                double P = mErrYaw;
                P = P + Q;
                double k = P / (P + R);
                mYaw = mYaw + k * (y - mYaw);
                P = (1 - k) * P;
                mErrYaw = P;
        }

        /**
         * The body is empty, so calls have no effect.
         */
        private void debugMsg(String msg) {
        }

}
