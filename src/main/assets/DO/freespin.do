# star burst
texture /DO/star.png
size 1 1
scale 1 0.3
count 20
emit 0
life 1200
speed 4 10
angle -180 180
gravity 0
fade 0 600
